/*
 * Frame that inflates the cover layout and shows a NotebookCover's image and its underlined folder
 * name. The child views are found once at construction. setCover stores the cover and binds it at
 * once, so later changes to the cover object show only after another setCover.
 */
package my.talnodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import my.talnodor.LayoutRes;
import my.talnodor.ViewIds2;
import my.talnodor.cover.NotebookCover;
import my.talnodor.common.AppUtil;

public class NotebookCoverView extends FrameLayout {

    private ImageView coverImage;
    private TextView coverName;
    private NotebookCover cover;

    public NotebookCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NotebookCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotebookCoverView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflateView();
        findViews();
    }

    private void inflateView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(LayoutRes.cover_view, this, true);
    }

    private void findViews() {
        coverImage = (ImageView)findViewById(
                ViewIds2.coverStyleImageView);
        coverName = (TextView)findViewById(ViewIds2.coverNameTextView);
    }

    private void bindCover() {
        coverImage.setImageDrawable(cover.getCover(getResources()));
        coverName.setText(AppUtil.underline(cover.getFolderName()));
    }

    public void setCover(NotebookCover cover) {
        this.cover = cover;
        bindCover();
    }
}
