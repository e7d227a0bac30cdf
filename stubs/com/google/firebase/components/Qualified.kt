// Stand-in for Firebase's qualified component key (Firebase components are not served): none is made here.
package com.google.firebase.components

class Qualified<T>(val qualifier: Class<*>, val type: Class<T>)
