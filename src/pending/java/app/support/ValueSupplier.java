package app.support;

import app.base.KeyValue;
import app.collections.ArrayUtil;
import app.collections.MapUtil;
import app.functions.Callback;
import app.text.StringUtils;

import java.util.HashMap;

public final class ValueSupplier implements Callback {
    public final int index;

    public ValueSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0: return StringDecoder.decode("");
            case 1: return StringDecoder.decode("");
            case 2: return StringDecoder.decode("");
            case 3: return StringUtils.concat(StringDecoder.decode(""), (String) AppConfig.urlSuffix.getValue());
            case 4: return StringDecoder.decode("");
            case 5: return StringDecoder.decode("");
            case 6: return StringDecoder.decode("");
            case 7: return StringDecoder.decode("");
            case 8: return StringDecoder.decode("");
            case 9: return StringDecoder.decode("");
            case 10: {
                HashMap map = new HashMap<>();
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
            case 22: return ArrayUtil.fromArray(new String[]{"global", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "ee", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", ""});
            case 23: return MapUtil.ofEntries(new KeyValue("", Integer.valueOf(2131886536)), new KeyValue("", Integer.valueOf(2131887311)), new KeyValue("", Integer.valueOf(2131886213)), new KeyValue("", Integer.valueOf(2131887298)), new KeyValue("", Integer.valueOf(2131886670)), new KeyValue("", Integer.valueOf(2131887537)), new KeyValue("hh", Integer.valueOf(2131886649)), new KeyValue("pp", Integer.valueOf(2131886674)), new KeyValue("", Integer.valueOf(2131886687)), new KeyValue("", Integer.valueOf(2131886681)), new KeyValue("", Integer.valueOf(2131886659)), new KeyValue("", Integer.valueOf(2131886632)), new KeyValue("", Integer.valueOf(2131886607)), new KeyValue("", Integer.valueOf(2131886612)), new KeyValue("", Integer.valueOf(2131886595)), new KeyValue("", Integer.valueOf(2131886581)), new KeyValue("", Integer.valueOf(2131886614)), new KeyValue("", Integer.valueOf(2131886701)), new KeyValue("", Integer.valueOf(2131886619)), new KeyValue("", Integer.valueOf(2131886642)), new KeyValue("", Integer.valueOf(2131886636)), new KeyValue("", Integer.valueOf(2131886712)), new KeyValue("", Integer.valueOf(2131886695)), new KeyValue("", Integer.valueOf(2131886583)), new KeyValue("", Integer.valueOf(2131886605)), new KeyValue("", Integer.valueOf(2131886705)), new KeyValue("", Integer.valueOf(2131886653)), new KeyValue("", Integer.valueOf(2131886594)), new KeyValue("", Integer.valueOf(2131886648)), new KeyValue("", Integer.valueOf(2131886655)), new KeyValue("", Integer.valueOf(2131886585)), new KeyValue("", Integer.valueOf(2131886604)), new KeyValue("", Integer.valueOf(2131886621)), new KeyValue("", Integer.valueOf(2131886633)), new KeyValue("", Integer.valueOf(2131886624)), new KeyValue("", Integer.valueOf(2131886651)), new KeyValue("", Integer.valueOf(2131886702)), new KeyValue("", Integer.valueOf(2131886704)), new KeyValue("", Integer.valueOf(2131886586)), new KeyValue("", Integer.valueOf(2131886654)), new KeyValue("", Integer.valueOf(2131886678)), new KeyValue("", Integer.valueOf(2131886676)), new KeyValue("", Integer.valueOf(2131886627)), new KeyValue("", Integer.valueOf(2131886652)), new KeyValue("", Integer.valueOf(2131886637)), new KeyValue("bb", Integer.valueOf(2131886597)), new KeyValue("", Integer.valueOf(2131886623)), new KeyValue("", Integer.valueOf(2131886658)), new KeyValue("", Integer.valueOf(2131886684)), new KeyValue("90", Integer.valueOf(2131886580)), new KeyValue("78", Integer.valueOf(2131886579)), new KeyValue("", Integer.valueOf(2131886635)), new KeyValue("", Integer.valueOf(2131886639)), new KeyValue("", Integer.valueOf(2131886680)), new KeyValue("", Integer.valueOf(2131886693)), new KeyValue("", Integer.valueOf(2131886697)), new KeyValue("", Integer.valueOf(2131886660)), new KeyValue("", Integer.valueOf(2131886657)), new KeyValue("", Integer.valueOf(2131886671)), new KeyValue("", Integer.valueOf(2131886669)), new KeyValue("", Integer.valueOf(2131886584)), new KeyValue("", Integer.valueOf(2131886630)), new KeyValue("", Integer.valueOf(2131886709)), new KeyValue("", Integer.valueOf(2131886698)), new KeyValue("", Integer.valueOf(2131886603)), new KeyValue("", Integer.valueOf(2131886602)), new KeyValue("", Integer.valueOf(2131886591)), new KeyValue("", Integer.valueOf(2131886691)), new KeyValue("", Integer.valueOf(2131886656)), new KeyValue("", Integer.valueOf(2131886713)), new KeyValue("", Integer.valueOf(2131886620)), new KeyValue("", Integer.valueOf(2131886626)), new KeyValue("", Integer.valueOf(2131886587)), new KeyValue("", Integer.valueOf(2131886599)), new KeyValue("cc", Integer.valueOf(2131886600)), new KeyValue("", Integer.valueOf(2131886647)), new KeyValue("", Integer.valueOf(2131886643)), new KeyValue("", Integer.valueOf(2131886679)), new KeyValue("", Integer.valueOf(2131886618)), new KeyValue("", Integer.valueOf(2131886711)), new KeyValue("", Integer.valueOf(2131886589)), new KeyValue("", Integer.valueOf(2131886611)), new KeyValue("", Integer.valueOf(2131886672)), new KeyValue("", Integer.valueOf(2131886682)), new KeyValue("", Integer.valueOf(2131886667)), new KeyValue("", Integer.valueOf(2131886664)), new KeyValue("", Integer.valueOf(2131886690)), new KeyValue("", Integer.valueOf(2131886622)), new KeyValue("", Integer.valueOf(2131886608)), new KeyValue("", Integer.valueOf(2131886592)), new KeyValue("", Integer.valueOf(2131886700)), new KeyValue("", Integer.valueOf(2131886663)), new KeyValue("", Integer.valueOf(2131886609)), new KeyValue("", Integer.valueOf(2131886606)), new KeyValue("", Integer.valueOf(2131886625)), new KeyValue("", Integer.valueOf(2131886703)), new KeyValue("", Integer.valueOf(2131886644)), new KeyValue("", Integer.valueOf(2131886708)), new KeyValue("", Integer.valueOf(2131886601)), new KeyValue("", Integer.valueOf(2131886650)), new KeyValue("", Integer.valueOf(2131886590)), new KeyValue("", Integer.valueOf(2131886707)), new KeyValue("", Integer.valueOf(2131886638)), new KeyValue("rr", Integer.valueOf(2131886688)), new KeyValue("", Integer.valueOf(2131886665)), new KeyValue("", Integer.valueOf(2131886598)), new KeyValue("", Integer.valueOf(2131886683)), new KeyValue("", Integer.valueOf(2131886646)), new KeyValue("", Integer.valueOf(2131886645)), new KeyValue("", Integer.valueOf(2131886689)), new KeyValue("", Integer.valueOf(2131886694)), new KeyValue("", Integer.valueOf(2131886640)), new KeyValue("", Integer.valueOf(2131886616)), new KeyValue("", Integer.valueOf(2131886673)), new KeyValue("", Integer.valueOf(2131886593)), new KeyValue("", Integer.valueOf(2131886661)), new KeyValue("", Integer.valueOf(2131886706)), new KeyValue("", Integer.valueOf(2131886634)), new KeyValue("", Integer.valueOf(2131886710)), new KeyValue("", Integer.valueOf(2131886641)), new KeyValue("", Integer.valueOf(2131886610)), new KeyValue("", Integer.valueOf(2131886662)), new KeyValue("", Integer.valueOf(2131886596)), new KeyValue("", Integer.valueOf(2131886685)), new KeyValue("", Integer.valueOf(2131886668)));
            case 24: return StringDecoder.decode("");
            case 25: return StringUtils.concat(AppConfig.getLiveStreamPath(), (String) AppConfig.streamSuffix.getValue());
            case 26: return StringUtils.concat((String) AppConfig.streamBase.getValue(), (String) AppConfig.streamSuffix.getValue());
            case 27: return StringDecoder.decode("");
            case 28: return StringUtils.concat(AppConfig.getLiveStreamPath(), StringDecoder.decode(""));
            default: return StringDecoder.decode("");
        }
    }
}
