// Stand-in for UMP's consent form error (UMP consent is not served): no form runs, so none is made.
package com.google.android.ump

class FormError(val errorCode: Int, val message: String)
