/*
 * Stand-in for the android-wheel widget library, which no registry here serves: written for this
 * project from what SettingM3GBActivity calls.
 */
package kankan.wheel.widget;

/**
 * Told when a drag on a WheelView begins and when it ends.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
