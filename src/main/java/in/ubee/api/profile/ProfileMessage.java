package in.ubee.api.profile;

import in.ubee.private_.RequestProto;

/**
 * A user profile as the server's binary profile message (protobuf wire format: 1 device id,
 * 2 locale, 3 model, 4 OS version).
 */
public final class ProfileMessage {
    private final String deviceId;
    private final UserProfile profile;

    public ProfileMessage(String deviceId, UserProfile profile) {
        this.deviceId = deviceId;
        this.profile = profile;
    }

    public RequestProto toMessage() {
        return new RequestProto().addString(1, deviceId).addString(2, profile.locale)
                .addString(3, profile.model).addVarint(4, profile.osVersion);
    }
}
