package in.ubee.private_;

import in.ubee.api.models.ReportBuilder;
import in.ubee.api.models.SensorReport;

/**
 * Receives each Wi-Fi scan from the WifiScanner.
 */
public interface ScanListener {

	void onScanResult(ReportBuilder request, SensorReport report);
}
