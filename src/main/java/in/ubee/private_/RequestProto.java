/*
 * Builds one protocol-buffers message in memory: each add call appends a tag and then its value to
 * a byte buffer, in call order, and returns this so calls can be chained. toByteArray copies out
 * what has been written so far. A nested message is embedded as its bytes at the moment addMessage
 * is called.
 */
package in.ubee.private_;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * A message in the protocol-buffers wire format, written field by field: varints (wire type 0),
 * zigzag varints for signed values, little-endian doubles (type 1) and length-delimited strings
 * and nested messages (type 2).
 */
public final class RequestProto {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public RequestProto addVarint(int field, long value) {
		writeTag(field, 0);
		writeVarint(value);
		return this;
	}

	public RequestProto addSignedVarint(int field, long value) {
		// Zigzag form puts small negative numbers in small varints: -1 becomes (-2 ^ -1) = 1, 1
		// becomes 2, -2 becomes 3.
		return addVarint(field, (value << 1) ^ (value >> 63));
	}

	public RequestProto addDouble(int field, double value) {
		writeTag(field, 1);
		long bits = Double.doubleToLongBits(value);
		// Writes the lowest byte first, giving the little-endian order that wire type 1 requires.
		for (int i = 0; i < 8; i++)
			out.write((int) (bits >>> (8 * i)) & 0xff);
		return this;
	}

	public RequestProto addString(int field, String value) {
		// A null string writes nothing, not even the tag, so the field is absent from the message.
		if (value != null) {
			try {
				writeBytes(field, value.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return this;
	}

	public RequestProto addMessage(int field, RequestProto message) {
		writeBytes(field, message.toByteArray());
		return this;
	}

	public byte[] toByteArray() {
		return out.toByteArray();
	}

	private void writeBytes(int field, byte[] bytes) {
		writeTag(field, 2);
		writeVarint(bytes.length);
		out.write(bytes, 0, bytes.length);
	}

	private void writeTag(int field, int wireType) {
		// For example, field 1 with wire type 2 gives the tag byte 0x0A.
		writeVarint((field << 3) | wireType);
	}

	private void writeVarint(long value) {
		// Emits seven bits per byte, lowest group first, with the high bit set on every byte
		// except the last; 300 is written as 0xAC 0x02.
		while ((value & ~0x7fL) != 0) {
			out.write((int) (value & 0x7f) | 0x80);
			value >>>= 7;
		}
		out.write((int) value);
	}
}
