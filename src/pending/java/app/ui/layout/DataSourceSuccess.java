/*
 * TrackRequest subtype holding an int dataSource that is compared and hashed by that value alone.
 * Before the value is stored, the constructor passes it with the name "dataSource" to e0.l_2.r.
 * hashCode goes through y.i.d, and toString renders the value through a_2.C.
 */
package app.ui.layout;

public final class DataSourceSuccess extends TrackRequest {
    public final int dataSource;

    public DataSourceSuccess(int dataSource) {
        super();
        e0.l_2.r(dataSource, "dataSource");
        this.dataSource = dataSource;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof DataSourceSuccess) && this.dataSource == ((DataSourceSuccess) obj).dataSource;
        }
        return true;
    }

    public final int hashCode() {
        return y.i.d(this.dataSource);
    }

    public final String toString() {
        return "Success(dataSource=" + com.google.android.gms.ads.nonagon.signalgeneration.a_2.C(this.dataSource) + ")";
    }
}
