/*
 * Holds a mutable complex number; add, multiply and divide each return a new Complex and leave
 * both operands unchanged.
 */
package ui.equalizer;

public final class Complex {

    public double re;
    public double im;

    public Complex(double re, double im) {
        this.re = re;
        this.im = im;
    }

    public Complex add(Complex other) {
        return new Complex(this.re + other.re, this.im + other.im);
    }

    public Complex multiply(Complex other) {
        return new Complex(this.re * other.re - this.im * other.im, this.re * other.im + this.im * other.re);
    }

    public Complex divide(Complex other) {
        // Divides by multiplying with the conjugate over the squared magnitude: (1+2i)/(1+i) gives
        // (3+i)/2 = 1.5+0.5i; a zero divisor yields infinite or NaN parts under double division.
        double denom = other.re * other.re + other.im * other.im;
        Complex numerator = multiply(new Complex(other.re, -other.im));
        return new Complex(numerator.re / denom, numerator.im / denom);
    }

    public Complex() {}
}
