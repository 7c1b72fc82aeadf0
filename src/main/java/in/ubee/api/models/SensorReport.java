package in.ubee.api.models;

import java.io.Serializable;
import java.util.EnumMap;

/**
 * The sources that took part in one location result, at most one per DataSource; a source added
 * again replaces the earlier one.
 */
public class SensorReport implements Serializable {

	private static final long serialVersionUID = 1L;

	private final EnumMap<DataSource, LocationSource> sources = new EnumMap<DataSource, LocationSource>(DataSource.class);

	public void addSource(LocationSource source) {
		sources.put(source.getSource(), source);
	}

	/** Null when the report holds no such source. */
	public LocationSource getSource(DataSource source) {
		return sources.get(source);
	}
}
