package sw.viewer.fragments;

import androidx.fragment.app.Fragment;

import app.viewer.Viewer;

/**
 * A session view that Viewer lays over the current tab: it keeps the toolbar's title and subtitle
 * from before it opened, so Viewer can put them back when it closes.
 */
public class OverlayFragment extends Fragment {

    /**
     * Null until setViewer is called.
     */
    protected Viewer viewer;
    /**
     * Null until Viewer stores the toolbar's title; it is kept only in this field.
     */
    private CharSequence previousTitle;
    private CharSequence previousSubtitle;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public void setPreviousTitle(CharSequence title) {
        previousTitle = title;
    }

    public void setPreviousSubtitle(CharSequence subtitle) {
        previousSubtitle = subtitle;
    }

    public CharSequence getPreviousTitle() {
        return previousTitle;
    }

    public CharSequence getPreviousSubtitle() {
        return previousSubtitle;
    }
}
