/*
 * Renders a TraceDrawable's bitmap off the UI thread through the owner's renderBitmap. Unless the
 * task was cancelled, it then stores the result on the owner, clears the owner's pending task and
 * runs the owner's callback.
 */
package my.talnodor.graphics;

import android.os.AsyncTask;

import my.talnodor.common.graphics.RasterDrawable;

class RenderTask extends AsyncTask<Void, Void, RasterDrawable> {

    final TraceDrawable owner;

    RenderTask(TraceDrawable owner) {
        this.owner = owner;
    }

    @Override
    protected RasterDrawable doInBackground(Void... args) {
        return owner.renderBitmap(this);
    }

    @Override
    protected void onPostExecute(RasterDrawable rasterDrawable) {
        applyResult(rasterDrawable);
    }
    
    protected void applyResult(RasterDrawable rasterDrawable) {
        synchronized (owner) {
            // The cancelled check and the three writes share one lock on the owner, so a task
            // cancelled under that lock cannot install its bitmap afterwards.
            if (!isCancelled()) {
                owner.content = rasterDrawable;
                owner.renderTask = null;
                owner.runCallback();
            }
        }
    }    
}
