package dw.com.weight;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called when an item on wheel is clicked 
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the item index
     */
	void onItemClicked(WheelView wheel, int itemIndex);
}
