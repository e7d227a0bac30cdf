/*
 * Builds fixed tables that pair a byte prefix with a file extension string: one entry, a
 * four-entry list, one entry for ".flac" and a six-entry map. All of them are assigned once by the
 * static initializer when the class loads, and are shared through public static final fields.
 * startsWith is a stateless helper that tests whether one byte array begins with another.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.collections.MapsKt;

public final class MediaSignatures {
    public static final SignatureInfo emptySignature;
    public static final List<SignatureInfo> unknownSignatures;
    public static final SignatureInfo flacSignature;
    public static final Map<byte[], String> videoContainerSignatures;

    static {
        byte[] signatureBytes = {};
        SignatureInfo signatureInfo = new SignatureInfo(signatureBytes, "");
        emptySignature = signatureInfo;
        byte[] signatureBytes2 = {};
        String emptyExtension = "";
        // The same extension string is reused by every entry and pair below that has no named
        // extension.
        SignatureInfo signatureInfo2 = new SignatureInfo(signatureBytes2, emptyExtension);
        byte[] signatureBytes3 = {};
        SignatureInfo signatureInfo3 = new SignatureInfo(signatureBytes3, emptyExtension);
        byte[] signatureBytes4 = {};
        SignatureInfo signatureInfo4 = new SignatureInfo(signatureBytes4, emptyExtension);
        byte[] signatureBytes5 = {};
        SignatureInfo signatureInfo5 = new SignatureInfo(signatureBytes5, emptyExtension);
        // The list keeps the order written here, and each of its four SignatureInfo objects is
        // allocated separately.
        List<SignatureInfo> signatureList = CollectionsKt.listOf(new SignatureInfo[]{signatureInfo2, signatureInfo3, signatureInfo4, signatureInfo5});
        unknownSignatures = signatureList;
        byte[] signatureBytes6 = {};
        String extension = ".flac";
        SignatureInfo signatureInfo6 = new SignatureInfo(signatureBytes6, extension);
        flacSignature = signatureInfo6;
        Pair<byte[], String> pair;
        byte[] signatureBytes7 = {};
        pair = new Pair<>(signatureBytes7, emptyExtension);
        byte[] signatureBytes8 = {};
        Pair<byte[], String> pair2 = new Pair<>(signatureBytes8, emptyExtension);
        byte[] signatureBytes9 = {};
        // Reassigning extension does not change pairs already built, because each Pair holds the
        // string it was given when it was constructed.
        extension = ".avi";
        Pair<byte[], String> pair3 = new Pair<>(signatureBytes9, extension);
        byte[] signatureBytes10 = {};
        Pair<byte[], String> pair4 = new Pair<>(signatureBytes10, emptyExtension);
        byte[] signatureBytes11 = {};
        extension = ".mkv";
        Pair<byte[], String> pair5 = new Pair<>(signatureBytes11, extension);
        byte[] signatureBytes12 = {};
        Pair<byte[], String> pair6 = new Pair<>(signatureBytes12, emptyExtension);
        // Arrays compare by identity when used as keys, so the six separately allocated arrays
        // stay six entries, and a lookup matches only the same array object. Iteration follows the
        // order of the pairs.
        videoContainerSignatures = MapsKt.mapOf(pair, pair2, pair3, pair4, pair5, pair6);
    }

    // Compares every byte of prefix with the byte at the same index of data.
    public static boolean startsWith(byte[] data, byte[] prefix) {
        int length = prefix.length;
        int length2 = data.length;
        // Checking length first keeps every index used in the loop inside data; for example, data
        // of length 2 with a prefix of length 3 returns false at once.
        if (length > length2) {
            return false;
        } else {
            Iterable<IndexedValue<Byte>> indexedBytes = ArraysKt.withIndex(prefix);
            // An empty prefix matches any data, including empty data.
            if ((Object) indexedBytes instanceof Collection && ((Collection) (Object) indexedBytes).isEmpty()) {
                return true;
            }
            Iterator<IndexedValue<Byte>> it = indexedBytes.iterator();
            while (it.hasNext()) {
                IndexedValue<Byte> entry = it.next();
                // The loop stops at the first differing byte: data {1,2,3} with prefix {1,3} fails
                // at index 1, while prefix {1,2} reaches the end and returns true.
                if (data[entry.getIndex()] != ((Number) entry.getValue()).byteValue()) {
                    return false;
                }
            }
        }
        return true;
    }
}
