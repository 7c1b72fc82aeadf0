package in.ubee.api.profile;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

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

    public Encoded toMessage() {
        Encoded out = new Encoded();
        out.string(1, deviceId);
        out.string(2, profile.locale);
        out.string(3, profile.model);
        out.tag(4, 0);
        out.varint(profile.osVersion);
        return out;
    }

    /** The encoded bytes. */
    public static final class Encoded {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        public byte[] toByteArray() {
            return bytes.toByteArray();
        }

        void string(int field, String value) {
            if (value == null) {
                return;
            }
            try {
                byte[] data = value.getBytes("UTF-8");
                tag(field, 2);
                varint(data.length);
                bytes.write(data, 0, data.length);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        void tag(int field, int wireType) {
            varint(field << 3 | wireType);
        }

        void varint(long value) {
            while ((value & ~0x7FL) != 0) {
                bytes.write((int) (value & 0x7F) | 0x80);
                value >>>= 7;
            }
            bytes.write((int) value);
        }
    }
}
