package unnamed;

import java.util.Collection;
import java.util.List;

import I5.DeferredAction;
import La.NamedResource;
import Ma.ArrayUtils;
import Ma.IndexedEntry;
import Ma.IndexedIterable;
import Ma.IndexedIterator;
import Ma.MapUtil;

public final class MediaSignatures {
    public static final SignatureInfo emptySignature;
    public static final List unknownSignatures;
    public static final SignatureInfo flacSignature;
    public static final Object videoContainerSignatures;

    static {
        byte[] signatureBytes = {};
        SignatureInfo signatureInfo = new SignatureInfo(signatureBytes, "");
        emptySignature = signatureInfo;
        byte[] signatureBytes2 = {};
        String emptyExtension = "";
        SignatureInfo signatureInfo2 = new SignatureInfo(signatureBytes2, emptyExtension);
        byte[] signatureBytes3 = {};
        SignatureInfo signatureInfo3 = new SignatureInfo(signatureBytes3, emptyExtension);
        byte[] signatureBytes4 = {};
        SignatureInfo signatureInfo4 = new SignatureInfo(signatureBytes4, emptyExtension);
        byte[] signatureBytes5 = {};
        SignatureInfo signatureInfo5 = new SignatureInfo(signatureBytes5, emptyExtension);
        List signatureList = ArrayUtils.R(new SignatureInfo[]{signatureInfo2, signatureInfo3, signatureInfo4, signatureInfo5});
        unknownSignatures = signatureList;
        byte[] signatureBytes6 = {};
        String extension = ".flac";
        SignatureInfo signatureInfo6 = new SignatureInfo(signatureBytes6, extension);
        flacSignature = signatureInfo6;
        NamedResource pair;
        byte[] signatureBytes7 = {};
        pair = new NamedResource(signatureBytes7, emptyExtension);
        byte[] signatureBytes8 = {};
        NamedResource pair2 = new NamedResource(signatureBytes8, emptyExtension);
        byte[] signatureBytes9 = {};
        extension = ".avi";
        NamedResource pair3 = new NamedResource(signatureBytes9, extension);
        byte[] signatureBytes10 = {};
        NamedResource pair4 = new NamedResource(signatureBytes10, emptyExtension);
        byte[] signatureBytes11 = {};
        extension = ".mkv";
        NamedResource pair5 = new NamedResource(signatureBytes11, extension);
        byte[] signatureBytes12 = {};
        NamedResource pair6 = new NamedResource(signatureBytes12, emptyExtension);
        videoContainerSignatures = MapUtil.N(pair, pair2, pair3, pair4, pair5, pair6);
    }

    // Compares every byte of prefix with the byte at the same index of data.
    public static boolean startsWith(byte[] data, byte[] prefix) {
        int length = prefix.length;
        int length2 = data.length;
        if (length > length2) {
            return false;
        } else {
            IndexedIterable indexedBytes = new IndexedIterable(new DeferredAction(prefix, 2), 0);
            if ((Object) indexedBytes instanceof Collection && ((Collection) (Object) indexedBytes).isEmpty()) {
                return true;
            }
            IndexedIterator it = (IndexedIterator) indexedBytes.iterator();
            while (it.b.hasNext()) {
                IndexedEntry entry = (IndexedEntry) it.next();
                if (data[entry.a] != ((Number) entry.b).byteValue()) {
                    return false;
                }
            }
        }
        return true;
    }
}
