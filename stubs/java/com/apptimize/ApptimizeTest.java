/* Stand-in for the Apptimize SDK's code-block test: baseline() and public variation<n>() methods. */
package com.apptimize;

public abstract class ApptimizeTest {
    public abstract void baseline();
}
