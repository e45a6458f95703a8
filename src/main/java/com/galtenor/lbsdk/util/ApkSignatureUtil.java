package com.galtenor.lbsdk.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.zip.ZipException;

/**
 * Digests only the zip central directory bytes, not the whole file, and reports them as hex.
 */
public class ApkSignatureUtil {

    // 对 zip 中央目录整体计算 SHA-1
    static byte[] computeDigest(RandomAccessFile f, EocdRecord eocd) throws IOException {
        // Hashes exactly centralDirSize bytes starting at centralDirOffset. It returns null if
        // SHA-1 is unavailable.
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (Exception e) {
            return null;
        }
        byte[] buf = new byte[16 * 1024];
        long fileLength = eocd.centralDirSize;
        int readSize;
        // 从中央目录起始位置开始分块读取
        f.seek(eocd.centralDirOffset);
        // Chunks are capped at the remaining size. For example, a 40,000-byte directory is read as
        // 16384, 16384 and 7232 bytes. At EOF the loop ends with whatever was hashed so far.
        readSize = (int) Math.min(buf.length, fileLength);
        while ((readSize = f.read(buf, 0, readSize)) != -1) {
            md.update(buf, 0, readSize);
            fileLength -= readSize;
            if (fileLength == 0) {
                break;
            }
            readSize = (int) Math.min(buf.length, fileLength);
        }
        byte[] digest = md.digest();
        return digest;
    }

    static class EocdRecord {
        /** Start of directory relative to start of file. */
        long centralDirOffset;

        /** Length of directory. */
        long centralDirSize;
    }

    static EocdRecord findEocdRecord(RandomAccessFile f) throws IOException {
        long fileLength = f.length();

        // ZIP End of Central Directory (EOCD)
        // Offset    Bytes     Description
        // 0           4       End of central directory signature = 0x06054b50
        // 4           2       Number of this disk
        // 6           2       Disk where central directory starts
        // 8           2       Number of central directory records on this disk
        // 10          2       Total number of central directory records
        // 12          4       Size of central directory (bytes)
        // 16          4       Offset of start of central directory, relative to start of archive
        // 20          2       Comment length (n)
        // 22          n       Comment
        // For a zip with no archive comment, the
        // end-of-central-directory record will be 22 bytes long, so
        // we expect to find the EOCD marker 22 bytes from the end.
        long eocdOffset = fileLength - 22;
        // Any zip needs at least the 22-byte EOCD record.
        if (eocdOffset < 0) {
            throw new ZipException("File too short to be a zip file: " + f.length());
        }
        long eocdWithEmptyCommentStartPosition = 0;
        // 65558 = 22 + 65535, the largest possible comment, which sets the lowest offset to scan.
        // For a 100,000-byte file, the scan runs from offset 99978 down to 34442.
        long result = fileLength - 65558;
        if (result >= 0) {
            eocdWithEmptyCommentStartPosition = result;
        }
        // readInt is big-endian while zip fields are little-endian, so the constant is
        // byte-swapped to compare directly.
        final int EOCD_SIGNATURE = Integer.reverseBytes(0x06054b50);
        // Scan backwards for the EOCD signature.
        do {
            f.seek(eocdOffset);
            if (f.readInt() == EOCD_SIGNATURE) {
                f.skipBytes(2); // this (rarely non-zero) number disk the first part of EOCD is on
                f.skipBytes(2); // this (rarely non-zero) disk where CD starts
                f.skipBytes(2); // number of CD records on this disk
                f.skipBytes(2); // total number of CD records
                EocdRecord eocd = new EocdRecord();
                // The fields are swapped back to little-endian and masked so that values above
                // 2^31 stay positive.
                eocd.centralDirSize = Integer.reverseBytes(f.readInt()) & 0xffffffffL;
                eocd.centralDirOffset = Integer.reverseBytes(f.readInt()) & 0xffffffffL;
                return eocd;
            }
            eocdOffset--;
        } while (eocdOffset >= eocdWithEmptyCommentStartPosition);
        throw new ZipException("End Of Central Directory signature not found");
    }

    /**
     * 计算 Apk 中央目录的 SHA-1
     *
     * @param zipFile .apk file
     * @return 十六进制的 SHA-1，失败时为空字符串
     * @throws IOException
     */
    public static String getApkSha1(File zipFile) throws IOException {
        // A failure to open the file propagates as IOException. Any later exception yields "", and
        // so does a null digest via toHex.
        RandomAccessFile f = new RandomAccessFile(zipFile, "r");
        try {
            EocdRecord eocd = findEocdRecord(f);
            byte[] digest = computeDigest(f, eocd);
            String sha1 = toHex(digest);
            return sha1;
        } catch (Exception e) {
            return "";
        } finally {
            f.close();
        }
    }

    protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * 二进制转十六进制
     */
    public static String toHex(byte[] data) {
        // Produces uppercase hex, two characters per byte, so a 20-byte SHA-1 gives 40 characters.
        // The masks drop sign extension, so byte -1 becomes "FF". Null input gives "".
        if (data == null) return "";
        int start = 0;
        final int length = data.length;
        char[] out = new char[length << 1];
        int i=0;
        for (int j = start; j < length; i++) {
            int i1 = data[j];
            final int k = i << 1;
            out[k] = HEX_DIGITS[(0xF0 & i1) >>> 4];
            out[k + 1] = HEX_DIGITS[0x0F & i1];
            j++;
        }
        return new String(out);
    }
}
