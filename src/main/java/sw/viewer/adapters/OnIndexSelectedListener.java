package sw.viewer.adapters;

/**
 * Callback interface whose only method receives an int index.
 */
public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}
