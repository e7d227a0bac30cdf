// Stand-in for a Play Billing internal (Play Billing is not served); it carries nothing.
package com.google.android.gms.internal.play_billing

class zzco
