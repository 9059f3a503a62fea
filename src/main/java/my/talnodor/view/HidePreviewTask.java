package my.talnodor.view;

// hides the pencil box's pen preview when its time is up
class HidePreviewTask implements Runnable {
    final PencilBoxContentView box;

    HidePreviewTask(PencilBoxContentView box) {
        this.box = box;
    }

    @Override
    public void run() {
        box.hidePreview();
    }
}
