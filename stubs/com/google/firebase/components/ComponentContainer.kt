// Stand-in for Firebase's component container (Firebase components are not served).
package com.google.firebase.components

interface ComponentContainer
