package in.ubee.private_;

import in.ubee.api.models.LocationFix;
import in.ubee.api.models.ReportBuilder;
import in.ubee.api.models.SensorReport;

/**
 * What the CellScanner reports to: the server's answer for a scan, whether a scan should be sent
 * at all, and the end of the work. Failures go to uncaughtException.
 */
public interface TrackerCallback extends Thread.UncaughtExceptionHandler {

	void onLocationResult(LocationFix location, ReportBuilder request, SensorReport report);

	boolean shouldUpdate();

	void stopIfIdle();
}
