package com.welnobex.designhelpers;

// A screen that animates progress rings (CircularProgressBar); the ring's own listener gets each step.
public interface ProgressAnimationListener {
}
