package app.support

import android.content.Context

object RegionUtils {
    /**
     * Computed once from the default country; these are substring checks, so any non-empty
     * contiguous part of a list matches.
     */
    val isIndia: Boolean = LocaleHelper.defaultCountry.isNotEmpty() && "in".contains(LocaleHelper.defaultCountry)

    val isEmergingRegion: Boolean = LocaleHelper.defaultCountry.isNotEmpty() && ("ve,ph,pk,bd,mm,ng,et,ke,tz,za,ma,eg,dz,tr," +
            "id,pe,gt,ec,hn,bo,ao,py,lk,pa,ni,sv,do,ug,np,mz,uy,gh,ci,zm,cd,lb,jo," +
            "cm,tn,az,mn,hr,bg,ba,mw,bw,ht,al,sn,cg,rw,pg,af,jm,bj,mg,ga,tt,na,xk,ar").contains(LocaleHelper.defaultCountry)

    val isEuropeanRegion: Boolean = LocaleHelper.defaultCountry.isNotEmpty() && ("mx,cl,co,ua,br,es,vn,de,fr,pl,hu,th,ro," +
            "it,om,iq,gr,ge,qa,lt,cy").contains(LocaleHelper.defaultCountry)

    fun getStringOrEmpty(context: Context, int: Int): String {
        // Empty string when English resources are unavailable.
        return LocaleHelper.getEnglishResources(context)?.getString(int) ?: ""
    }

}
