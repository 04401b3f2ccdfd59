/*
 * Holds one autocorrelation peak found by AudioTools: its offset into the correlation array, the
 * frequency derived from it, its correlation normalized by the reference energy, and a score built
 * from that value and the harmonic flags. analyzeHarmonicsInCorrelationResults sets the flags
 * pairwise, and they are read back when scoring.
 */
package com.tallalor.tun_d_free_2;

public class CorrelationResult {
    /**
     * Offset added to the shortest lag to give the period; it also indexes the correlations array
     * during refinement.
     */
    int location;
    float frequency;
    float correlation;
    float score;
    /**
     * Below means this frequency is about twice, or for the harmonic flags three times, another
     * result's; above marks that other result.
     */
    boolean hasOctiveBelow;
    boolean hasOctiveAbove;
    boolean hasThirdHarmonicBelow;
    boolean hasThirdHarmonicAbove;

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public float getFrequency() {
        return frequency;
    }

    public void setFrequency(float frequency) {
        this.frequency = frequency;
    }

    public float getCorrelation() {
        return correlation;
    }

    public void setCorrelation(float correlation) {
        this.correlation = correlation;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public boolean getHasOctiveBelow() {
        return hasOctiveBelow;
    }

    public void setHasOctiveBelow(boolean hasOctiveBelow) {
        this.hasOctiveBelow = hasOctiveBelow;
    }

    public boolean getHasOctiveAbove() {
        return hasOctiveAbove;
    }

    public void setHasOctiveAbove(boolean hasOctiveAbove) {
        this.hasOctiveAbove = hasOctiveAbove;
    }

    public boolean getHasThirdHarmonicBelow() {
        return hasThirdHarmonicBelow;
    }

    public void setHasThirdHarmonicBelow(boolean hasThirdHarmonicBelow) {
        this.hasThirdHarmonicBelow = hasThirdHarmonicBelow;
    }

    public boolean getHasThirdHarmonicAbove() {
        return hasThirdHarmonicAbove;
    }

    public void setHasThirdHarmonicAbove(boolean hasThirdHarmonicAbove) {
        this.hasThirdHarmonicAbove = hasThirdHarmonicAbove;
    }
}
