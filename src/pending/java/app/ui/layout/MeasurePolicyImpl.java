/*
 * Stateless measure policy shared through Instance. Each of the four intrinsic methods delegates
 * to a matching A.d_2 helper and passes this policy along with its scope, children and constraint.
 * Measuring takes two sizes from the constraints through Y0.a_2.j and Y0.a_2.i and passes them to
 * measureScope.H with Ma.w_2.a and ArtistItem.INSTANCE.
 */
package app.ui.layout;

import B0.m_2;
import B0.w_2;
import B0.x_2;
import B0.y_2;

import java.util.List;

public final class MeasurePolicyImpl implements w_2 {
    public static final MeasurePolicyImpl Instance = new MeasurePolicyImpl();

    @Override
    public final int a(m_2 intrinsicMeasureScope, List list, int constraint) {
        return A.d_2.h(this, intrinsicMeasureScope, list, constraint);
    }

    @Override
    public final x_2 b(y_2 measureScope, List list, long constraints) {
        // The children list is not read here, so the result depends only on the constraints.
        int maxWidth = Y0.a_2.j(constraints);
        int maxHeight = Y0.a_2.i(constraints);
        ArtistItem placement = ArtistItem.INSTANCE;
        return measureScope.H(maxWidth, maxHeight, Ma.w_2.a, placement);
    }

    @Override
    public final int c(m_2 intrinsicMeasureScope, List list, int constraint) {
        return A.d_2.b(this, intrinsicMeasureScope, list, constraint);
    }

    @Override
    public final int f(m_2 intrinsicMeasureScope, List list, int constraint) {
        return A.d_2.k(this, intrinsicMeasureScope, list, constraint);
    }

    @Override
    public final int h(m_2 intrinsicMeasureScope, List list, int constraint) {
        return A.d_2.e(this, intrinsicMeasureScope, list, constraint);
    }
}
