/*
 * Produces a name once and keeps it in Options.a, so later calls return the stored string; only an
 * empty stored value leads to generation. Four candidates are built, each joining AppUtils2.g("")
 * and the lazyNameWords value with a space. They are passed with the SwapPreference.a RandomSource
 * to ListUtils.s0, whose result becomes the name.
 */
package unnamed;

import La.Lazy2;
import Ma.ArrayUtils;
import Ma.ListUtils;
import K.StringUtils;
import U5.AppUtils2;
import U5.StringSupplier;
import Wb.LazyFactory;
import ab.RandomSource;
import ab.SwapPreference;
import com.at.components.options.Options;

import java.util.Collection;

public abstract class RandomNameProvider {
    public static final Lazy2 lazyNameWords = LazyFactory.t(new StringSupplier(1));

    public static final String generateName() {
        String name = Options.a;
        if (name.length() == 0) {
            String[] candidates = new String[4];
            candidates[0] = StringUtils.o(AppUtils2.g(""), " ", (String) lazyNameWords.getValue());
            candidates[1] = StringUtils.o(AppUtils2.g(""), " ", (String) lazyNameWords.getValue());
            candidates[2] = StringUtils.o(AppUtils2.g(""), " ", (String) lazyNameWords.getValue());
            candidates[3] = StringUtils.o(AppUtils2.g(""), " ", (String) lazyNameWords.getValue());
            Collection collection = (Collection) ArrayUtils.R(candidates);
            RandomSource chooser = SwapPreference.a;
            name = (String) ListUtils.s0(collection, chooser);
            // Sometimes appends a random capital letter and a four-digit number.
            if (chooser.f()) {
                // The letter and the number are joined with no space between them, and a single
                // space separates them from the name.
                name = StringUtils.o(name, " ", Kb.PlayerSettings.K(new app.chars.CharRange('A', 'Z'), chooser) + "" + fb.TextUtils.n0(4, String.valueOf(SwapPreference.b.c(1, 10000))));
            }
            Options.a = name;
        }
        return name;
    }
}
