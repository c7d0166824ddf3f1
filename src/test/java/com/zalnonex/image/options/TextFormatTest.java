/*
 * Round-trips ShadowLayer and TextFormat through protobuf bytes. It checks that parsed values
 * match what was written and that unknown fields and unknown enum numbers are kept and written
 * back. It also checks that rebuilding a parsed message through a builder gives identical bytes.
 */
package com.zalnonex.image.options;

import static org.junit.Assert.*;

import android.graphics.Color;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

import org.junit.Test;

public class TextFormatTest {
	@Test
	public void textFormatAndShadowLayerRoundTripThroughTheirBytes() throws Exception {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(raw);
		out.writeFloat(1, 0.5f);
		out.writeFloat(2, 0.1f);
		out.writeFloat(3, -0.2f);
		out.writeFixed32(4, 0x336699);
		// Field 15 is not one of the four ShadowLayer fields, so the byte-for-byte checks below
		// pass only if it is kept as an unknown field.
		out.writeString(15, "unknown field");
		out.flush();
		ShadowLayer shadow = ShadowLayer.PARSER.parseFrom(raw.toByteArray());
		assertEquals(0.5f, shadow.radius, 0);
		assertEquals(0.1f, shadow.dx, 0);
		assertEquals(-0.2f, shadow.dy, 0);
		assertEquals(0x336699, shadow.color);
		assertArrayEquals(raw.toByteArray(), shadow.toByteArray());
		assertArrayEquals(raw.toByteArray(), shadow.toBuilder().build().toByteArray());

		TextFormatBuilder builder = TextFormat.newBuilder().setFontFamily(FontFamily.SERIF_BOLD)
				.setAlignment(Alignment.RIGHT).setFillColor(Color.RED).setStrokeColor(Color.BLUE).setStrokeWidth(0.08f);
		builder.shadowLayers = Collections.singletonList(shadow);
		builder.bitField0 |= 0x800;
		byte[] bytes = builder.build().toByteArray();
		TextFormat copy = TextFormat.parseFrom(bytes);
		assertEquals(FontFamily.SERIF_BOLD, copy.fontFamily);
		assertEquals(Alignment.RIGHT, copy.alignment);
		assertEquals(Color.RED, copy.fillColor);
		assertEquals(Color.BLUE, copy.strokeColor);
		assertEquals(0.08f, copy.strokeWidth, 0);
		assertEquals(0x336699, copy.shadowLayers.get(0).color);
		assertEquals(ShaderKey.BRUSH, copy.brush);
		assertArrayEquals(bytes, copy.toByteArray());
		assertArrayEquals(bytes, TextFormat.newBuilder().mergeFrom(copy).build().toByteArray());
	}

	@Test
	public void unknownEnumNumbersStayUnknownFields() throws Exception {
		// Tag 8 is field 1 holding varint 9, a number no FontFamily takes. Tag 16 is field 2
		// holding 2, which parses as Alignment.CENTER.
		byte[] bytes = {8, 9, 16, 2};
		TextFormat format = TextFormat.parseFrom(bytes);
		assertEquals(FontFamily.DEFAULT, format.fontFamily);
		assertEquals(Alignment.CENTER, format.alignment);
		// Only the alignment's presence bit is set, because the unrecognised font number is not
		// counted as present.
		assertEquals(2, format.presenceBits);
		// Known fields are written before unknown ones, so the two pairs come out in reverse
		// order.
		assertArrayEquals(new byte[] {16, 2, 8, 9}, format.toByteArray());
	}
}
