package in.ubee.api.models;

import android.net.wifi.ScanResult;
import android.os.Build;

import in.ubee.private_.RequestProto;

import java.util.ArrayList;
import java.util.List;

/**
 * One scan's location request: Wi-Fi access points, cells, the last GPS fix and the device, sent
 * to the location server as a RequestProto. Fields: 1 secret, 2 device {1 id, 2 model, 3 sdk},
 * 3 wifi* {1 bssid, 2 ssid, 3 rssi (zigzag), 4 frequency}, 4 cell* {1 type, 2 mcc, 3 mnc, 4 area,
 * 5 cid, 6 dbm (zigzag)}, 5 gps {1 latitude, 2 longitude, 3 accuracy, 4 time}, 6 scan time (ms).
 */
public class ReportBuilder {

	private final boolean fresh;
	private String secret;
	private String deviceId;
	private long scanTime;
	private android.location.Location gps;
	private final List<RequestProto> accessPoints = new ArrayList<RequestProto>();
	private final List<RequestProto> cells = new ArrayList<RequestProto>();

	/** @param fresh false when the scan was answered from the scanner's cache */
	public ReportBuilder(boolean fresh) {
		this.fresh = fresh;
	}

	public boolean isFresh() {
		return fresh;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setGpsLocation(android.location.Location gps) {
		this.gps = gps;
	}

	public void addWifiScan(List<ScanResult> results, long scanTimeMs) {
		scanTime = scanTimeMs;
		for (ScanResult result : results) {
			accessPoints.add(new RequestProto().addString(1, result.BSSID).addString(2, result.SSID)
					.addSignedVarint(3, result.level).addVarint(4, result.frequency));
		}
	}

	public void addCell(String type, int mcc, int mnc, int area, int cid, int dbm) {
		cells.add(new RequestProto().addString(1, type).addVarint(2, mcc).addVarint(3, mnc)
				.addVarint(4, area).addVarint(5, cid).addSignedVarint(6, dbm));
	}

	public RequestProto toProto() {
		RequestProto proto = new RequestProto().addString(1, secret);
		proto.addMessage(2, new RequestProto().addString(1, deviceId).addString(2, Build.MODEL).addVarint(3, Build.VERSION.SDK_INT));
		for (RequestProto accessPoint : accessPoints)
			proto.addMessage(3, accessPoint);
		for (RequestProto cell : cells)
			proto.addMessage(4, cell);
		if (gps != null) {
			proto.addMessage(5, new RequestProto().addDouble(1, gps.getLatitude()).addDouble(2, gps.getLongitude())
					.addDouble(3, gps.getAccuracy()).addVarint(4, gps.getTime()));
		}
		return proto.addVarint(6, scanTime);
	}

	@Override
	public String toString() {
		return accessPoints.size() + " access points, " + cells.size() + " cells, gps " + (gps != null) + (fresh ? "" : " (cached)");
	}
}
