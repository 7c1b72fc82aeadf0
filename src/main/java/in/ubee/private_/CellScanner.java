/*
 * Runs one scan step: it adds the visible cells to the request, then asks the tracker's
 * shouldUpdate unless the call is forced. When a query goes out, the server call, the report's two
 * sources and the final onLocationResult all happen on the calling thread. The listener must be
 * set before scan, because both paths read it. stop only clears the flag that isRunning reports.
 */
package in.ubee.private_;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import in.ubee.api.location.LocationApi;
import in.ubee.api.models.DataSource;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.LocationSource;
import in.ubee.api.models.ReportBuilder;
import in.ubee.api.models.SensorReport;
import in.ubee.api.exception.util.ExceptionMapping;

import java.util.List;

/**
 * Adds the visible cells to a scan and, when forced or when the tracker wants an update, sends it
 * to the location server. The answer (an empty fix on failure) goes to the tracker with the
 * UBEE_LOCATION and NETWORK sources added to the report.
 */
public class CellScanner {

	private final Context context;
	private final TelephonyManager telephonyManager;
	/**
	 * Needed by scan: for shouldUpdate when the call is not forced, and for onLocationResult after
	 * a query.
	 */
	private TrackerCallback listener;
	private boolean running = true;

	public CellScanner(Context context) {
		this.context = context;
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public void setListener(TrackerCallback listener) {
		this.listener = listener;
	}

	public boolean isRunning() {
		return running;
	}

	public void stop() {
		running = false;
	}

	public void scan(ReportBuilder request, SensorReport report, Accuracy mode, boolean force) {
		// Cells are added before the update decision, so they are gathered even when no query is
		// sent.
		addCells(request);
		if (!force && !listener.shouldUpdate())
			return;
		LocationSource server = new LocationSource(DataSource.UBEE_LOCATION);
		LocationFix location;
		try {
			location = LocationApi.getLocationData(context, request);
		} catch (RequestError e) {
			AdLog.log("Location request failed: " + RequestError.getFormattedMessage(e));
			location = new LocationFix();
			// Only an authorization error marks the server source unauthorized. Any other failure,
			// a network one for example, sets it to authorized.
			server.setAuthorized(!isAuthorizationError(e));
		}
		// Availability follows hasFix of whatever location holds, including the empty fix made on
		// failure.
		server.setAvailable(location.hasFix());
		server.setTimestamp(System.currentTimeMillis());
		report.addSource(server);
		LocationSource network = new LocationSource(DataSource.NETWORK);
		// The NETWORK source reflects current connectivity, whether or not the server call
		// succeeded.
		network.setAvailable(ConnectivityUtils.isConnected(context));
		report.addSource(network);
		listener.onLocationResult(location, request, report);
	}

	/** Missing credentials on this side, or credentials the server refused. */
	private static boolean isAuthorizationError(RequestError e) {
		// A RequestException comes from local checks such as missing credentials. Any other error
		// counts as an authorization error when its parsed message starts with "Not authorized".
		// The || stops before parseException when the first test already holds.
		return e instanceof RequestException || ExceptionMapping.parseException(e).getMessage().startsWith("Not authorized");
	}

	private void addCells(ReportBuilder request) {
		// getAllCellInfo and these cell identity classes need Jelly Bean MR2 or later. A missing
		// telephony service or an older release leaves the request without cells.
		if (telephonyManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
			return;
		List<CellInfo> cells;
		try {
			cells = telephonyManager.getAllCellInfo();
		} catch (SecurityException e) {
			return;
		}
		if (cells == null)
			return;
		// Only LTE, GSM and WCDMA cells are added; any other type is skipped. Each added cell
		// carries its type name, MCC, MNC, area code (TAC for LTE, LAC for the others), cell id
		// and signal in dBm.
		for (CellInfo cell : cells) {
			if (cell instanceof CellInfoLte) {
				CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
				request.addCell("lte", id.getMcc(), id.getMnc(), id.getTac(), id.getCi(), ((CellInfoLte) cell).getCellSignalStrength().getDbm());
			} else if (cell instanceof CellInfoGsm) {
				CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
				request.addCell("gsm", id.getMcc(), id.getMnc(), id.getLac(), id.getCid(), ((CellInfoGsm) cell).getCellSignalStrength().getDbm());
			} else if (cell instanceof CellInfoWcdma) {
				CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
				request.addCell("wcdma", id.getMcc(), id.getMnc(), id.getLac(), id.getCid(), ((CellInfoWcdma) cell).getCellSignalStrength().getDbm());
			}
		}
	}
}
