// Stand-in for Firebase's entry object (firebase-common is not on the class path here); the
// analytics extension in com.google.firebase.analytics hangs off it.
package com.google.firebase

object Firebase
