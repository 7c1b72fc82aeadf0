package in.ubee.private_;

/**
 * Power modes of the location service, from the least to the most demanding.
 */
public enum Accuracy {
	POWER_SAVING, COARSE, SMART_TRACKING, FINE;

	/** The more demanding of the two modes. */
	public static Accuracy mostDemanding(Accuracy first, Accuracy second) {
		return first.ordinal() >= second.ordinal() ? first : second;
	}
}
