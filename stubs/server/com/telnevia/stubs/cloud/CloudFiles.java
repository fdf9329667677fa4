// Stand-in for the files the app's cloud API server hands out, which cannot be had here: builds
// small real files in code (PNG images, one-page PDF manuals, HTML pages, APK-shaped ZIP archives,
// gimbal firmware files) and computes the lower-case hex MD5 the server puts in every checkSum/md5 field.
package com.telnevia.stubs.cloud;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class CloudFiles {
    private CloudFiles() {
    }

    /** Lower-case hex MD5 of the bytes. */
    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A colour (0xRRGGBB) derived from a text, so each image looks different but stable. */
    static int colorOf(String seed) {
        float hue = (seed.hashCode() & 0xffff) / 65536f;
        return hsvToRgb(hue, 0.55f, 0.80f);
    }

    private static int hsvToRgb(float h, float s, float v) {
        int i = (int) (h * 6) % 6;
        float f = h * 6 - (int) (h * 6);
        float p = v * (1 - s), q = v * (1 - f * s), t = v * (1 - (1 - f) * s);
        float r, g, b;
        switch (i) {
            case 0: r = v; g = t; b = p; break;
            case 1: r = q; g = v; b = p; break;
            case 2: r = p; g = v; b = t; break;
            case 3: r = p; g = q; b = v; break;
            case 4: r = t; g = p; b = v; break;
            default: r = v; g = p; b = q; break;
        }
        return (Math.round(r * 255) << 16) | (Math.round(g * 255) << 8) | Math.round(b * 255);
    }

    /**
     * An RGB PNG of the given size: the colour with lighter diagonal stripes and a darker border.
     * Encoded by hand (IHDR, one zlib IDAT, IEND), so no AWT is needed.
     */
    static byte[] png(int width, int height, int rgb) {
        int light = mix(rgb, 0xffffff, 0.25f);
        int dark = mix(rgb, 0x000000, 0.35f);
        int border = Math.max(2, Math.min(width, height) / 40);
        int stripe = Math.max(8, Math.min(width, height) / 8);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0); // filter type "none" for each row
            for (int x = 0; x < width; x++) {
                int c;
                if (x < border || y < border || x >= width - border || y >= height - border) {
                    c = dark;
                } else if (((x + y) / stripe) % 2 == 0) {
                    c = rgb;
                } else {
                    c = light;
                }
                raw.write((c >> 16) & 0xff);
                raw.write((c >> 8) & 0xff);
                raw.write(c & 0xff);
            }
        }
        try {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
                raw.writeTo(z);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, width);
            writeInt(ihdr, height);
            ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits per sample, RGB, deflate, no filter set, no interlace
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static int mix(int rgb, int other, float amount) {
        int r = Math.round(((rgb >> 16) & 0xff) * (1 - amount) + ((other >> 16) & 0xff) * amount);
        int g = Math.round(((rgb >> 8) & 0xff) * (1 - amount) + ((other >> 8) & 0xff) * amount);
        int b = Math.round((rgb & 0xff) * (1 - amount) + (other & 0xff) * amount);
        return (r << 16) | (g << 8) | b;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }

    /**
     * A valid one-page A4 PDF 1.4 showing a title and lines of text in Helvetica: five objects
     * (catalog, pages, page, font, content stream) and an xref table with their byte offsets.
     */
    static byte[] pdf(String title, List<String> lines) {
        StringBuilder content = new StringBuilder();
        content.append("BT\n/F1 20 Tf\n56 780 Td\n(").append(pdfText(title)).append(") Tj\n/F1 12 Tf\n");
        for (String line : lines) {
            content.append("0 -22 Td\n(").append(pdfText(line)).append(") Tj\n");
        }
        content.append("ET\n");
        byte[] stream = content.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + stream.length + " >>\nstream\n" + new String(stream, StandardCharsets.ISO_8859_1) + "endstream",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length(); // one char = one byte in ISO-8859-1
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append('\n');
        pdf.append("0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\n");
        pdf.append("startxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Text for a PDF string literal: printable ASCII only, with ( ) \ escaped. */
    private static String pdfText(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c >= 32 && c < 127) {
                sb.append(c);
            } else {
                sb.append('?');
            }
        }
        return sb.toString();
    }

    /** A small UTF-8 HTML page with a title and paragraphs (each paragraph HTML-escaped). */
    static byte[] html(String title, List<String> paragraphs) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(escape(title)).append("</title></head>\n<body>\n<h1>")
                .append(escape(title)).append("</h1>\n");
        for (String p : paragraphs) {
            sb.append("<p>").append(escape(p)).append("</p>\n");
        }
        sb.append("</body></html>\n");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * A ZIP archive (the container format of an APK) holding one text entry. The entry time is
     * fixed so the bytes, and so the MD5, are the same on every start.
     */
    static byte[] zip(String entryName, String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                ZipEntry entry = new ZipEntry(entryName);
                entry.setTime(1767225600000L); // 2026-01-01
                zip.putNextEntry(entry);
                zip.write(text.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A gimbal firmware file in the format the gimbal library's send-file updater reads: byte 0 the
     * Firmware.Type value, byte 1 the header version (0xF1; 0xF2 when a product code is given, which
     * then takes 10 bytes after the page count), bytes 2-3 the CRC-16/XModem (little-endian) of
     * every byte from byte 4 on, byte 4 the number of firmwares (1), two bytes of page count
     * (little-endian), then the pages of 1024 bytes. The image starts with [text] and goes on with
     * filler derived from it; the last page is padded with 0xFF.
     */
    static byte[] firmware(int type, String productCode, String text, int pages) {
        byte[] image = new byte[pages * 1024];
        byte[] head = text.getBytes(StandardCharsets.US_ASCII);
        int imageLength = image.length - 100;
        for (int i = 0; i < image.length; i++) {
            image[i] = i < head.length ? head[i] : i < imageLength ? (byte) (head[i % head.length] ^ i) : (byte) 0xFF;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(type);
        out.write(productCode == null ? 0xF1 : 0xF2);
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(pages & 0xff);
        out.write((pages >> 8) & 0xff);
        if (productCode != null) {
            byte[] code = productCode.getBytes(StandardCharsets.US_ASCII);
            out.write(code, 0, Math.min(10, code.length));
            for (int i = code.length; i < 10; i++) {
                out.write(0);
            }
        }
        out.write(image, 0, image.length);
        byte[] file = out.toByteArray();
        int crc = crc16Xmodem(file, 4, file.length - 4);
        file[2] = (byte) crc;
        file[3] = (byte) (crc >> 8);
        return file;
    }

    /** CRC-16/CCITT-XModem: polynomial 0x1021, initial value 0, no reflection, no final xor. */
    static int crc16Xmodem(byte[] bytes, int from, int length) {
        int crc = 0;
        for (int i = from; i < from + length; i++) {
            crc ^= (bytes[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xffff;
        }
        return crc;
    }

    /** The content type for a served file, by its name's extension. */
    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    /** The file extension for image bytes by their magic number, or null if not a known image. */
    static String imageExtension(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff) return "jpg";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "webp";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8') return "gif";
        return null;
    }
}
