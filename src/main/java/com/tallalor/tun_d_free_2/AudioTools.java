/*
 * Estimates a pitch in Hz from 16-bit audio samples by autocorrelation, and maps a pitch onto
 * notes and instrument strings. There are two estimators. findPitchWithAudioData takes the
 * strongest single lag. determinePitchFromCorrelationResultsWithAudioData collects correlation
 * peaks into the caller's list, has analyzeHarmonicsInCorrelationResults flag octave and
 * third-harmonic relations between them, and scores them. Both refine the winning lag with
 * calcParabolaVertex and convert it using the halved sample rate; hzToPeriod turns the frequency
 * bounds into the lag range. findStringWithPitch builds on findNearestNoteWithPitch, which expects
 * ascending frequencies whose index equals each note's id and its position in notes.
 */
package com.tallalor.tun_d_free_2;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AudioTools {
    /**
     * Log tag used by the debug and error messages below.
     */
    private String TAG = "tun_d: AudioTools";

    // Find string whose pitch is nearest to that desired
    public InstrumentString findStringWithPitch(float thePitch, List<Note> notes, List<Float> noteFrequencies, List<InstrumentString> strings) {
        InstrumentString result = null;
        Note theNote;
        Integer aNote, higher;

        // Note ids double as indices into noteFrequencies and notes, so ids must match list
        // positions.
        theNote = findNearestNoteWithPitch(thePitch, notes, noteFrequencies);
        // Records whether the pitch lies above the nearest note, which decides the search
        // direction: offset i walks toward the pitch's side and j walks the opposite way.
        higher = (thePitch > noteFrequencies.get(theNote.getId())) ? 1 : 0;
        int i = 0, j = 0;

        // Offsets run from 0 to ±11 semitones. Each step tries an exact note at i, then at j, then
        // any string whose note shares the name of the note at i, then at j, so a name match at a
        // small offset wins over an exact match further away. Example: pitch just above note 40,
        // strings on notes 35 and 45, no earlier name match: at i = 5 the string on 45 is found
        // before 35.
        while (Math.abs(i) < 12) {
            aNote = theNote.getId() + i;
            for (InstrumentString string : strings) {
                if (string.getNote().getId().equals(aNote)) {
                    result = string;
                    break;
                }
            }
            if (result != null) {
                return result;
            }
            aNote = theNote.getId() + j;
            for (InstrumentString string : strings) {
                if (string.getNote().getId().equals(aNote)) {
                    result = string;
                    break;
                }
            }
            if (result != null) {
                return result;
            }

            aNote = theNote.getId() + i;
            String noteName = notes.get(aNote).getName();
            for (InstrumentString string : strings) {
                if (string.getNote().getName().equals(noteName)) {
                    result = string;
                    break;
                }
            }
            if (result != null) {
                return result;
            }
            aNote = theNote.getId() + j;
            noteName = notes.get(aNote).getName();
            for (InstrumentString string : strings) {
                if (string.getNote().getName().equals(noteName)) {
                    result = string;
                    break;
                }
            }
            if (result != null) {
                return result;
            }

            // Moving i up and j down when the pitch is above the nearest note, and the reverse
            // when below, widens both searches by one semitone per step.
            if (higher == 0) {
                i--;
                j++;
            } else {
                i++;
                j--;
            }
        }
        // Reached only when no string matched within the 12 steps, so the result is null.
        return result;
    }

    public Note findNearestNoteWithPitch(float newPitch, List<Note> notes, List<Float> noteFrequencies) {
        // We find the pair of elements with smallest
        // difference using binary search.

        int lowerNoteId;
        float higherDifference, lowerDifference;
        float lowerFrequency, midwayFrequency, higherFrequency;
        int midwayNoteId, higherNoteId, noteId;
        Note note;

        // Requires noteFrequencies sorted ascending; the loop keeps the pitch bracketed between
        // lowerNoteId and higherNoteId until they are adjacent.
        lowerNoteId = 0;
        higherNoteId = noteFrequencies.size() - 1;
        lowerFrequency = noteFrequencies.get(lowerNoteId);
        higherFrequency = noteFrequencies.get(higherNoteId);

        while (lowerNoteId < higherNoteId - 1) {
            midwayNoteId = lowerNoteId + (higherNoteId - lowerNoteId) / 2;
            midwayFrequency = noteFrequencies.get(midwayNoteId);
            if (newPitch > midwayFrequency) {
                lowerNoteId = midwayNoteId;
                lowerFrequency = noteFrequencies.get(lowerNoteId);
            } else {
                higherNoteId = midwayNoteId;
                higherFrequency = noteFrequencies.get(higherNoteId);
            }
        }

        // A pitch below the first frequency gives a negative lowerDifference and picks note 0; a
        // pitch above the last gives a negative higherDifference and picks the last note. Equal
        // distances go to the lower note. Example: 440 and 466.16 Hz with pitch 450 give
        // differences 16.16 and 10, so the 440 Hz note.
        higherDifference = higherFrequency - newPitch;
        lowerDifference = newPitch - lowerFrequency;

        noteId = (higherDifference < lowerDifference) ? higherNoteId : lowerNoteId;
        note = notes.get(noteId);

        Log.d(TAG, "findNearestNoteWithPitch: " + "newPitch = " + newPitch + " - note " + noteId + " - " + note.getName());

        return note;
    }

    // Interval between two frequencies in cents, -1 when not a number
    public float cents(float frequencyA, float frequencyB) {
        Float ret = -1.0F;
        double d = frequencyA / frequencyB;
        try {
            // 3986 approximates 1200 / log10(2), making this 1200 * log2(A / B): A = 880 and B =
            // 440 give about 1200, and A below B gives a negative value. Both frequencies zero
            // yield NaN, which ends up as -1.
            ret = (float) (3986.0 * Math.log10(d));
            if (ret.isNaN()) {
                ret = -1.0F;
                Log.d(TAG, "cents: Nan - " + "frequencyA = " + frequencyA + ", frequencyB = " + frequencyB);
            }
        } catch (Exception e) {
            Log.e(TAG, "cents: " + "frequencyA = " + frequencyA + ", frequencyB = " + frequencyB + ": " + e.getMessage());
        }
        return ret;
    }

    // Convert collection of sample values to a pitch (in Hz)
    public float findPitchWithAudioData(short minimumVolume, int sampleRateInHz, short[] audioData, float minimumHz, float maximumHz) {
        int i, j;
        float pitch = -1.0F;
        float maximumCorrelation1, maximumCorrelation2, maximumCorrelation3, maximumCorrelation, correlation;
        float sampleRate;
        int peakSampleValue = 0;
        int downsampleFactor = 2;
        int sampledPeriods = 2;
        // Analysis runs at half the input rate by keeping every other sample. The shortest lag
        // comes from the highest frequency, the longest from the lowest. Example: 44100 Hz with 50
        // to 1000 Hz gives rate 22050, lags 22 to 441, and 1323 samples, so audioData needs at
        // least 2645 entries.
        sampleRate = sampleRateInHz / downsampleFactor;
        int minimumCorrelationPeriod = hzToPeriod(maximumHz, sampleRate);
        int maximumCorrelationPeriod = hzToPeriod(minimumHz, sampleRate);
        int numberOfAudioDataSamples = maximumCorrelationPeriod * (sampledPeriods + 1);
        List<Float> samples = new ArrayList<>();

        for (i = 0, j = 0; i < numberOfAudioDataSamples; i++, j += downsampleFactor) {
            samples.add((float) audioData[j]);
            // Only positive excursions count toward the volume test.
            if (audioData[j] > peakSampleValue) peakSampleValue = audioData[j];
        }

        if (peakSampleValue > minimumVolume) {
            int numberOfResults = maximumCorrelationPeriod - minimumCorrelationPeriod;
            int numberOfComparisons = maximumCorrelationPeriod * sampledPeriods;

            // Energies of three windows, each numberOfComparisons long, starting at lag 0, the
            // shortest lag and the longest lag; the largest becomes the reference a correlation
            // must approach.
            maximumCorrelation1 = 0;
            maximumCorrelation2 = 0;
            maximumCorrelation3 = 0;

            for (i = 0; i < numberOfComparisons; i++) {
                maximumCorrelation1 += samples.get(i) * samples.get(i);
                maximumCorrelation2 += samples.get(minimumCorrelationPeriod + i) * samples.get(minimumCorrelationPeriod + i);
                maximumCorrelation3 += samples.get(maximumCorrelationPeriod + i) * samples.get(maximumCorrelationPeriod + i);
            }
            maximumCorrelation = maximumCorrelation1 > maximumCorrelation2 ? maximumCorrelation1 : maximumCorrelation2;
            maximumCorrelation = maximumCorrelation > maximumCorrelation3 ? maximumCorrelation : maximumCorrelation3;

            float[] correlations = new float[numberOfResults];

            float bestCorrelation = 0;
            float significantCorrelation;
            int locationOfBestCorrelation = 1;

            // Offset i stands for lag minimumCorrelationPeriod + i. The first and last offsets are
            // skipped and stay zero, so any offset chosen here has two neighbours for the
            // parabola.
            for (i = 1; i < numberOfResults - 1; i++) {
                correlation = 0;
                for (j = 0; j < numberOfComparisons; j++) {
                    correlation += samples.get(i + minimumCorrelationPeriod + j) * samples.get(j);
                }

                correlations[i] = correlation;

                if (correlation > bestCorrelation) {
                    bestCorrelation = correlation;
                    locationOfBestCorrelation = i;
                }
            }

            // Requiring 90% of the reference energy rejects weak periodicity and leaves pitch at
            // -1.
            significantCorrelation = 0.9F * maximumCorrelation;

            if (bestCorrelation > significantCorrelation) {
                // The vertex is a fractional offset near the best one; adding the shortest lag
                // gives a period in analysis samples. Example: offset 5.17 with shortest lag 22 at
                // 22050 Hz gives about 811.7 Hz.
                pitch = calcParabolaVertex(locationOfBestCorrelation - 1, correlations[locationOfBestCorrelation - 1], locationOfBestCorrelation, correlations[locationOfBestCorrelation], locationOfBestCorrelation + 1, correlations[locationOfBestCorrelation + 1]);
                pitch = sampleRate / (minimumCorrelationPeriod + pitch);
            }
        }

        Log.d(TAG, "findPitchWithAudioData: " + "pitch = " + pitch);

        return pitch;
    }

    /**
     * Compares every ordered pair, including each result with itself, which is 1200 cents off and
     * never flagged. Within 20 cents of twice another's frequency sets the octave flags; within 40
     * cents of three times sets the third-harmonic flags. Flags are only set here, so callers
     * reset them first. Example: 440 and 220 Hz mark 440 with an octave below and 220 with one
     * above.
     */
    public void analyzeHarmonicsInCorrelationResults(List<CorrelationResult> correlationResults) {
        for (CorrelationResult correlationResult : correlationResults) {
            for (CorrelationResult otherResult : correlationResults) {
            // Octave check
            float octaveCents = cents(correlationResult.getFrequency(), otherResult.getFrequency() * 2);
            if (Math.abs(octaveCents) < 20.0F) {
                correlationResult.setHasOctiveBelow(true);
                otherResult.setHasOctiveAbove(true);
            }

            // Third harmonic check
            float thirdHarmonicCents = cents(correlationResult.getFrequency(), otherResult.getFrequency() * 3);
            if (Math.abs(thirdHarmonicCents) < 40.0F) {
                correlationResult.setHasThirdHarmonicBelow(true);
                otherResult.setHasThirdHarmonicAbove(true);
            }
            }
        }
    }

    public float determinePitchFromCorrelationResultsWithAudioData(short minimumVolume, int sampleRateInHz, float maxFrequency, float minFrequency, List<CorrelationResult> correlationResults, short[] audioData) {
        int j, downsampleFactor, sampledPeriods, maximumCorrelationPeriod, minimumCorrelationPeriod, numberOfResults, numberOfComparisons;
        int numberOfAudioDataSamples, locationMax;
        int locationOfBestCorrelation;
        int numberOfCorrelationResults;
        float pitch = -1.0F;
        float maximumCorrelation, maximumCorrelation1, maximumCorrelation2, maximumCorrelation3, correlationsum;
        float sampleRate;
        short peakSampleValue;
        float[] samples, correlations;

        // The list is an output: emptied here, then refilled with the peaks found; it stays empty
        // when the audio is too quiet.
        correlationResults.clear();

        peakSampleValue = 0;
        downsampleFactor = 2;
        sampledPeriods = 1;
        sampleRate = sampleRateInHz / downsampleFactor;
        minimumCorrelationPeriod = hzToPeriod(maxFrequency, sampleRate);
        maximumCorrelationPeriod = hzToPeriod(minFrequency, sampleRate);
        numberOfAudioDataSamples = maximumCorrelationPeriod * sampledPeriods * 2;
        samples = new float[numberOfAudioDataSamples];

        // Each analysis sample sums two neighbouring inputs, so audioData needs 4 *
        // maximumCorrelationPeriod entries; 44100 Hz with a 50 Hz minimum gives 441 lags, 882
        // samples and 1764 inputs.
        for (int i = 0, audioDataIndex = 0; i < numberOfAudioDataSamples; i++, audioDataIndex += downsampleFactor) {
            samples[i] = audioData[audioDataIndex] + audioData[audioDataIndex + 1];
            // The volume peak looks only at the first sample of each pair.
            if (audioData[audioDataIndex] > peakSampleValue) peakSampleValue = audioData[audioDataIndex];
        }

        if (peakSampleValue > minimumVolume) {
            numberOfResults = maximumCorrelationPeriod - minimumCorrelationPeriod;
            numberOfComparisons = maximumCorrelationPeriod * sampledPeriods;

            maximumCorrelation1 = 0.0F;
            maximumCorrelation2 = 0.0F;
            maximumCorrelation3 = 0.0F;

            // Reference energy as in findPitchWithAudioData, but with windows one longest period
            // long.
            for (int i = 0; i < numberOfComparisons; i++) {
                maximumCorrelation1 += samples[i] * samples[i];
                maximumCorrelation2 += samples[minimumCorrelationPeriod + i] * samples[minimumCorrelationPeriod + i];
                maximumCorrelation3 += samples[maximumCorrelationPeriod + i] * samples[maximumCorrelationPeriod + i];
            }

            maximumCorrelation = maximumCorrelation1 > maximumCorrelation2 ? maximumCorrelation1 : maximumCorrelation2;
            maximumCorrelation = maximumCorrelation > maximumCorrelation3 ? maximumCorrelation : maximumCorrelation3;

            correlations = new float[numberOfResults];

            // Every offset from 0 is correlated here, so correlations[0] holds the shortest lag.
            for (int i = 0; i < numberOfResults; i++) {
                correlationsum = 0;
                for (j = 0; j < numberOfComparisons; j++) {
                    correlationsum += samples[j] * samples[i + minimumCorrelationPeriod + j];
                }
                correlations[i] = correlationsum;
            }

            float localMax = 0.0F;
            float deltaCorrelation;
            float peakThreshold = 0.667F * maximumCorrelation; // Peaks must exceed this to count
            float elasticity = 0.8F;
            /*
                The speed is a decaying sum of the changes between neighbouring correlations. A peak is recorded
                when the speed turns negative while looking for a maximum; the search for the next maximum starts
                again once the speed turns positive.
             */

            float speedCorrelation = 0.0F;
            boolean lookingForMax = true;
            locationMax = 0;
            localMax = 0.0F;

            for (int i = 1; i < numberOfResults; i++) {
                deltaCorrelation = correlations[i] - correlations[i - 1];
                // Decaying momentum: a small dip after a rise does not flip the sign, so noise on
                // a slope is not taken for a peak. Example: speed 10 then delta -5 gives 8 - 5 =
                // 3, still rising.
                speedCorrelation = (elasticity * speedCorrelation) + deltaCorrelation;

                // Only values above the threshold become the candidate. locationMax is not reset
                // along with localMax, but a peak is recorded only once localMax is positive
                // again.
                if ((correlations[i] > peakThreshold) && (correlations[i] > localMax)) {
                    localMax = correlations[i];
                    locationMax = i;
                }

                if (lookingForMax) {
                    if (speedCorrelation < 0) {
                        lookingForMax = false;
                        if ((locationMax > 0) && (localMax > 0)) { // only add positive peaks
                            CorrelationResult correlationResult = new CorrelationResult();
                            correlationResult.setLocation(locationMax);
                            // Frequency uses the integer lag; location keeps the offset into
                            // correlations for later refinement. Dividing by the reference energy
                            // puts strong matches near 1.
                            correlationResult.setFrequency(sampleRate / (locationMax + minimumCorrelationPeriod));
                            correlationResult.setCorrelation(localMax / maximumCorrelation);
                            correlationResult.setScore(0.0F);
                            correlationResult.setHasOctiveBelow(false);
                            correlationResult.setHasOctiveAbove(false);
                            correlationResult.setHasThirdHarmonicBelow(false);
                            correlationResult.setHasThirdHarmonicAbove(false);

                            correlationResults.add(correlationResult);

                            // too many peaks: discard them all and stop
                            if (correlationResults.size() >= 10) {
                                correlationResults.clear();
                                break;
                            }
                        }
                    }
                } else { // lookingForMax = false
                    if (speedCorrelation > 0) {
                        lookingForMax = true;
                        localMax = 0.0F; // reset the local maxima so we can search for the next maxima
                    }
                }
            }

            // Score is the normalized correlation, plus 1 for either octave flag, plus 1 for a
            // third harmonic below. Example: 0.8 with an octave above scores 1.8 and beats 0.95
            // without flags.
            if (correlationResults.size() > 0) {
                analyzeHarmonicsInCorrelationResults(correlationResults);

                numberOfCorrelationResults = correlationResults.size();

                for (int i = 0; i < numberOfCorrelationResults; i++) {
                    CorrelationResult correlationResult = correlationResults.get(i);
                    correlationResult.setScore(correlationResult.getCorrelation());
                    if (correlationResult.getHasOctiveAbove() || correlationResult.getHasOctiveBelow()) {
                        correlationResult.setScore(correlationResult.getScore() + 1.0F);
                    }
                    if (correlationResult.getHasThirdHarmonicBelow()) {
                        correlationResult.setScore(correlationResult.getScore() + 1.0F);
                    }
                }

                locationOfBestCorrelation = 0;
                float bestScore = 0.0F;
                // Strictly greater comparison, so ties keep the earlier result.
                for (int i = 0; i < numberOfCorrelationResults; i++) {
                    CorrelationResult correlationResult = correlationResults.get(i);
                    if (correlationResult.getScore() > bestScore) {
                        bestScore = correlationResult.getScore();
                        locationOfBestCorrelation = correlationResult.getLocation();
                    }
                }

                // locationOfBestCorrelation = location of the maximum score

                // get the 3 locations and values
                pitch = calcParabolaVertex(locationOfBestCorrelation - 1, correlations[locationOfBestCorrelation - 1], locationOfBestCorrelation, correlations[locationOfBestCorrelation], locationOfBestCorrelation + 1, correlations[locationOfBestCorrelation + 1]);
                // As in findPitchWithAudioData, the fractional offset plus the shortest lag gives
                // the period.
                pitch = sampleRate / (minimumCorrelationPeriod + pitch);
            }
        }
        Log.d(TAG, "determinePitchFromCorrelationResultsWithAudioData: " + "pitch = " + pitch);
        return pitch;
    }


    /**
     * Truncates to whole samples: 22050 / 1000 = 22.05 gives 22.
     */
    public int hzToPeriod(float hz, float sampleRate) {
        return (int) (sampleRate / hz);
    }

    // Algorithm to find quadratic curve from 3 points and calculate X centre
    public float calcParabolaVertex(float x1, float y1, float x2, float y2, float x3, float y3) {
        float A, B, denom;
        // Fits y = A*x^2 + B*x + C through the three points; equal x values make denom zero.
        // Example: (4,1), (5,3), (6,2) give denom -2, A -1.5, B 15.5 and a vertex at 5.17, pulled
        // toward the larger neighbour.
        denom = (x1 - x2) * (x1 - x3) * (x2 - x3);
        A = (x3 * (y2 - y1) + x2 * (y1 - y3) + x1 * (y3 - y2)) / denom;
        B = (x3 * x3 * (y1 - y2) + x2 * x2 * (y3 - y1) + x1 * x1 * (y2 - y3)) / denom;
        return -B / (2 * A);
    }
}
