/*
 * Stand-in for the android-wheel widget library, which no registry here serves: written for this
 * project from what SettingM3GBActivity calls.
 */
package kankan.wheel.widget;

/**
 * The whole numbers min..max as wheel items, shown with a format such as "%02d" when one is given.
 */
public class NumericWheelAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	int getItemsCount() {
		return maxValue - minValue + 1;
	}

	String getItem(int index) {
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
