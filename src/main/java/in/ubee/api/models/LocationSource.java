package in.ubee.api.models;

import java.io.Serializable;

/**
 * State of one data source in a SensorReport: whether it was available, whether the server
 * accepted the credentials (UBEE_LOCATION only) and when it was read (wall-clock ms).
 */
public class LocationSource implements Serializable {

	private static final long serialVersionUID = 1L;

	private final DataSource source;
	private boolean available;
	private boolean authorized = true;
	private long timestamp;

	public LocationSource(DataSource source) {
		this.source = source;
	}

	public DataSource getSource() {
		return source;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	/** False when the server refused the credentials. */
	public boolean isAuthorized() {
		return authorized;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
