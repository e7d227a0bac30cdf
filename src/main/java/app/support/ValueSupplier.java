/*
 * Returns one of a fixed set of values chosen by the index given at construction, through Kotlin's
 * no-argument function interface so it can be passed wherever a Function0 is expected. Most
 * indexes yield a string from StringDecoder.decode, some joined with AppConfig paths or suffixes,
 * while index 10 yields a HashMap, 22 a list and 23 a map. Nothing is cached here: each invoke
 * call evaluates its branch again, so the collections are rebuilt every time. The result is typed
 * Object, so callers must cast it to the type their index produces.
 */
package app.support;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

public final class ValueSupplier implements Function0<Object> {
    /**
     * Fixed at construction, so one instance always takes the same branch of invoke.
     */
    public final int index;

    public ValueSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Each case returns directly, so no branch falls through into the next one.
        switch (this.index) {
            // Plain cases pass a literal to StringDecoder.decode and return its result unchanged.
            case 0: return StringDecoder.decode("");
            case 1: return StringDecoder.decode("");
            case 2: return StringDecoder.decode("");
            // The decoded prefix comes first, then AppConfig.urlSuffix's value; the cast throws
            // ClassCastException if that value is not a String, and a null value would be appended
            // as the text "null".
            case 3: return StringDecoder.decode("") + (String) AppConfig.urlSuffix.getValue();
            case 4: return StringDecoder.decode("");
            case 5: return StringDecoder.decode("");
            case 6: return StringDecoder.decode("");
            case 7: return StringDecoder.decode("");
            case 8: return StringDecoder.decode("");
            case 9: return StringDecoder.decode("");
            case 10: {
                // A new mutable HashMap is built on every call, so a caller may change its copy
                // without affecting later calls; its iteration order follows hashing and is not
                // promised to match the order of the put calls.
                HashMap map = new HashMap<>();
                // Keys are boxed Integers, so lookups must use int or Integer keys; a Long such as
                // 60L would not match any entry.
                map.put(1, "");
                map.put(2, "");
                map.put(60, "");
                map.put(30, "");
                map.put(40, "");
                map.put(70, "");
                map.put(90, "");
                map.put(100, "");
                return map;
            }
            case 11: return StringDecoder.decode("");
            case 12: return StringDecoder.decode("");
            case 13: return StringDecoder.decode("");
            case 14: return StringDecoder.decode("");
            case 15: return StringDecoder.decode("");
            case 16: return StringDecoder.decode("");
            case 17: return StringDecoder.decode("");
            case 18: return StringDecoder.decode("");
            case 19: return StringDecoder.decode("");
            case 20: return StringDecoder.decode("");
            case 21: return StringDecoder.decode("");
            // listOf over the array gives a list in array order, so positions carry meaning:
            // "global" is at index 0 and "ee" comes later. Reading past the end throws
            // IndexOutOfBoundsException.
            case 22: return CollectionsKt.listOf(new String[]{"global", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "ee", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", ""});
            // mapOf copies the pairs into an insertion-ordered map; when two pairs share a key,
            // the later value replaces the earlier one while the key keeps its first position, so
            // the map can hold fewer entries than there are pairs. Values are boxed Integers, and
            // get on a key that is not present returns null.
            case 23: return MapsKt.mapOf(new Pair("", Integer.valueOf(2131886536)), new Pair("", Integer.valueOf(2131887311)), new Pair("", Integer.valueOf(2131886213)), new Pair("", Integer.valueOf(2131887298)), new Pair("", Integer.valueOf(2131886670)), new Pair("", Integer.valueOf(2131887537)), new Pair("hh", Integer.valueOf(2131886649)), new Pair("pp", Integer.valueOf(2131886674)), new Pair("", Integer.valueOf(2131886687)), new Pair("", Integer.valueOf(2131886681)), new Pair("", Integer.valueOf(2131886659)), new Pair("", Integer.valueOf(2131886632)), new Pair("", Integer.valueOf(2131886607)), new Pair("", Integer.valueOf(2131886612)), new Pair("", Integer.valueOf(2131886595)), new Pair("", Integer.valueOf(2131886581)), new Pair("", Integer.valueOf(2131886614)), new Pair("", Integer.valueOf(2131886701)), new Pair("", Integer.valueOf(2131886619)), new Pair("", Integer.valueOf(2131886642)), new Pair("", Integer.valueOf(2131886636)), new Pair("", Integer.valueOf(2131886712)), new Pair("", Integer.valueOf(2131886695)), new Pair("", Integer.valueOf(2131886583)), new Pair("", Integer.valueOf(2131886605)), new Pair("", Integer.valueOf(2131886705)), new Pair("", Integer.valueOf(2131886653)), new Pair("", Integer.valueOf(2131886594)), new Pair("", Integer.valueOf(2131886648)), new Pair("", Integer.valueOf(2131886655)), new Pair("", Integer.valueOf(2131886585)), new Pair("", Integer.valueOf(2131886604)), new Pair("", Integer.valueOf(2131886621)), new Pair("", Integer.valueOf(2131886633)), new Pair("", Integer.valueOf(2131886624)), new Pair("", Integer.valueOf(2131886651)), new Pair("", Integer.valueOf(2131886702)), new Pair("", Integer.valueOf(2131886704)), new Pair("", Integer.valueOf(2131886586)), new Pair("", Integer.valueOf(2131886654)), new Pair("", Integer.valueOf(2131886678)), new Pair("", Integer.valueOf(2131886676)), new Pair("", Integer.valueOf(2131886627)), new Pair("", Integer.valueOf(2131886652)), new Pair("", Integer.valueOf(2131886637)), new Pair("bb", Integer.valueOf(2131886597)), new Pair("", Integer.valueOf(2131886623)), new Pair("", Integer.valueOf(2131886658)), new Pair("", Integer.valueOf(2131886684)), new Pair("90", Integer.valueOf(2131886580)), new Pair("78", Integer.valueOf(2131886579)), new Pair("", Integer.valueOf(2131886635)), new Pair("", Integer.valueOf(2131886639)), new Pair("", Integer.valueOf(2131886680)), new Pair("", Integer.valueOf(2131886693)), new Pair("", Integer.valueOf(2131886697)), new Pair("", Integer.valueOf(2131886660)), new Pair("", Integer.valueOf(2131886657)), new Pair("", Integer.valueOf(2131886671)), new Pair("", Integer.valueOf(2131886669)), new Pair("", Integer.valueOf(2131886584)), new Pair("", Integer.valueOf(2131886630)), new Pair("", Integer.valueOf(2131886709)), new Pair("", Integer.valueOf(2131886698)), new Pair("", Integer.valueOf(2131886603)), new Pair("", Integer.valueOf(2131886602)), new Pair("", Integer.valueOf(2131886591)), new Pair("", Integer.valueOf(2131886691)), new Pair("", Integer.valueOf(2131886656)), new Pair("", Integer.valueOf(2131886713)), new Pair("", Integer.valueOf(2131886620)), new Pair("", Integer.valueOf(2131886626)), new Pair("", Integer.valueOf(2131886587)), new Pair("", Integer.valueOf(2131886599)), new Pair("cc", Integer.valueOf(2131886600)), new Pair("", Integer.valueOf(2131886647)), new Pair("", Integer.valueOf(2131886643)), new Pair("", Integer.valueOf(2131886679)), new Pair("", Integer.valueOf(2131886618)), new Pair("", Integer.valueOf(2131886711)), new Pair("", Integer.valueOf(2131886589)), new Pair("", Integer.valueOf(2131886611)), new Pair("", Integer.valueOf(2131886672)), new Pair("", Integer.valueOf(2131886682)), new Pair("", Integer.valueOf(2131886667)), new Pair("", Integer.valueOf(2131886664)), new Pair("", Integer.valueOf(2131886690)), new Pair("", Integer.valueOf(2131886622)), new Pair("", Integer.valueOf(2131886608)), new Pair("", Integer.valueOf(2131886592)), new Pair("", Integer.valueOf(2131886700)), new Pair("", Integer.valueOf(2131886663)), new Pair("", Integer.valueOf(2131886609)), new Pair("", Integer.valueOf(2131886606)), new Pair("", Integer.valueOf(2131886625)), new Pair("", Integer.valueOf(2131886703)), new Pair("", Integer.valueOf(2131886644)), new Pair("", Integer.valueOf(2131886708)), new Pair("", Integer.valueOf(2131886601)), new Pair("", Integer.valueOf(2131886650)), new Pair("", Integer.valueOf(2131886590)), new Pair("", Integer.valueOf(2131886707)), new Pair("", Integer.valueOf(2131886638)), new Pair("rr", Integer.valueOf(2131886688)), new Pair("", Integer.valueOf(2131886665)), new Pair("", Integer.valueOf(2131886598)), new Pair("", Integer.valueOf(2131886683)), new Pair("", Integer.valueOf(2131886646)), new Pair("", Integer.valueOf(2131886645)), new Pair("", Integer.valueOf(2131886689)), new Pair("", Integer.valueOf(2131886694)), new Pair("", Integer.valueOf(2131886640)), new Pair("", Integer.valueOf(2131886616)), new Pair("", Integer.valueOf(2131886673)), new Pair("", Integer.valueOf(2131886593)), new Pair("", Integer.valueOf(2131886661)), new Pair("", Integer.valueOf(2131886706)), new Pair("", Integer.valueOf(2131886634)), new Pair("", Integer.valueOf(2131886710)), new Pair("", Integer.valueOf(2131886641)), new Pair("", Integer.valueOf(2131886610)), new Pair("", Integer.valueOf(2131886662)), new Pair("", Integer.valueOf(2131886596)), new Pair("", Integer.valueOf(2131886685)), new Pair("", Integer.valueOf(2131886668)));
            case 24: return StringDecoder.decode("");
            // The path from AppConfig.getLiveStreamPath followed by streamSuffix's value; case 26
            // uses the same suffix after streamBase, so a change to streamSuffix alters both
            // results.
            case 25: return AppConfig.getLiveStreamPath() + (String) AppConfig.streamSuffix.getValue();
            case 26: return (String) AppConfig.streamBase.getValue() + (String) AppConfig.streamSuffix.getValue();
            case 27: return StringDecoder.decode("");
            // Same live-stream path as case 25, but followed by a decoded suffix instead of
            // streamSuffix.
            case 28: return AppConfig.getLiveStreamPath() + StringDecoder.decode("");
            // Any index outside 0 to 28, including a negative one, lands here rather than
            // throwing.
            default: return StringDecoder.decode("");
        }
    }
}
