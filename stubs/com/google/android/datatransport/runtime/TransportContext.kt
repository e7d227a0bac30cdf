// Stand-in for Firebase's data-transport context (Firebase transport is not served): none is made here.
package com.google.android.datatransport.runtime

interface TransportContext
