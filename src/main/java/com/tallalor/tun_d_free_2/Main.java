package com.tallalor.tun_d_free_2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalor.analyticssupport.TrackedAdActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Main extends TrackedAdActivity implements Handler.Callback {	
	public static final String privatePreferencesId = "tun_d:prefs";
	public static final String tuningPreferenceId = "tun_d:tuning"; // preference for persisting tuning selection

	private static String TAG = "tun_dFree: Main";
	
	private int sampleRateInHz = 44100;
	private	int bufferSize = sampleRateInHz;
	private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    public static final int ACTIVITY_SELECT_TUNING = 1; // activity code - used to identify tuning selection activity
        
    /**
     * This is compared with the largest positive sample value seen, which can reach 32767.
     */
    private static final short minimumVolume = 50;
    
	// member variables
	private SharedPreferences privatePreferences; // Android preferences store
	private AudioRecord audioRecord;
	private Thread audioProcessorThread;
	private AudioProcessor audioProcessor;
	private UiUpdateHandler uiUpdateHandler;
	private UIUpdaterThread uiUpdater;
	private PowerManager.WakeLock wakeLock;
	private List<Note> notes; // full list of all notes. List index = note id
	private List<Tuning> tunings; // list of all tunings. Tuning container includes name, id and notes
	private List<Float> noteFrequencies;
	private int activeTuningId; // array index of selected tuning
	private List<InstrumentString> strings; // list of strings specific to the selected tuning - includes note, frequency

	// controls	
	private Button settingsButton;
	private TextView noteTextView;
	private TextView tuningTextView;
	private List<TextView> stringTextViews;
	private SparseArray<ImageView> meterImageViews;
	private SparseArray<ImageView> volumeImageViews;
	
	private int inactiveColor;
	private int activeColor;
	
	private float minimumFrequency; // lower bound of the detection range for the active tuning
	private float maximumFrequency; // upper bound of the detection range for the active tuning
	
	
	
	/**
	 * Handler() binds to the Looper of the thread that builds it. The activity is constructed on
	 * the main thread, so note and volume messages are handled there.
	 */
	public Main () {
		this.audioProcessor = new AudioProcessor();
		this.uiUpdateHandler = new UiUpdateHandler();
		this.uiUpdater = new UIUpdaterThread();
	}
	
	public float getMinimumFrequency() {
		return minimumFrequency;
	}

	public void setMinimumFrequency(float minimumFrequency) {
		this.minimumFrequency = minimumFrequency;
	}

	public float getMaximumFrequency() {
		return maximumFrequency;
	}

	public void setMaximumFrequency(float maximumFrequency) {
		this.maximumFrequency = maximumFrequency;
	}

	public List<Note> getNotes() {
		return notes;
	}

	public void setNotes(List<Note> notes) {
		this.notes = notes;
	}

	public List<Float> getNoteFrequencies() {
		return noteFrequencies;
	}

	public void setNoteFrequencies(List<Float> noteFrequencies) {
		this.noteFrequencies = noteFrequencies;
	}

	public int getActiveTuningId() {
		return activeTuningId;
	}

	public void setActiveTuningId(int activeTuningId) {
		this.activeTuningId = activeTuningId;
	}

	public List<InstrumentString> getStrings() {
		return strings;
	}

	public void setStrings(List<InstrumentString> strings) {
		this.strings = strings;
	}
	
	public AudioRecord getAudioRecord() {
		return audioRecord;
	}

	public void setAudioRecord(AudioRecord audioRecord) {
		this.audioRecord = audioRecord;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);      
        init();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
		// Recording is stopped before the recorder is released.
		if (audioRecord != null) {
			stopAudioProcessor();
			audioRecord.release();
		}
		
		if (uiUpdater != null) uiUpdater.stopLooper(); // kill the UI updater
		if (uiUpdateHandler != null) uiUpdateHandler.stopLooper(); // kill the UI update handler
		
		Log.d(TAG, "destroy");
    	
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// A new lock is taken on each resume and released in onPause, keeping the screen on while
		// the tuner is visible.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "tun_dWakeLockTag");
		wakeLock.acquire();

		// A Thread can be started only once, so it is started only if it is not already running.
		if (!uiUpdater.isAlive()) uiUpdater.start(); // start the UI
		
		startAudioProcessor();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		stopAudioProcessor();
		wakeLock.release();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return true;
	}

	private void startAudioProcessor() {
		
		// Without a working recorder (no microphone, or no permission) there is nothing to start.
		if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			Log.d(TAG, "startAudioProcessor - AudioRecord not initialized");
			return;
		}
		
		if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			getAudioRecord().startRecording();
			Log.d(TAG, "startAudioProcessor - starting");
		} else {
			Log.d(TAG, "startAudioProcessor - already started");
		}
		
		// A new processing thread starts on each resume. The previous one has left its loop, as
		// stopAudioProcessor waits for it.
		audioProcessorThread = new Thread(audioProcessor, "AudioProcessor Thread");
		audioProcessorThread.start();
		
	}

	private void stopAudioProcessor() {
		Log.d(TAG, "stopAudioProcessor - stopping");
		
		// Stopping ends the run loop after its current read; the thread is waited for, so that it
		// shares no buffer with the next one. The queued messages are removed so that old readings
		// are not drawn after a pause.
		if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) audioRecord.stop();
		try {
			if (audioProcessorThread != null) audioProcessorThread.join();
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
		
		if (uiUpdateHandler.hasMessages(AudioProcessor.NOTE_DATA_MESSAGE)) {
			Log.d(TAG, "stopAudioProcessor - removing pending AudioProcessor.NOTE_DATA_MESSAGEs");
			uiUpdateHandler.removeMessages(AudioProcessor.NOTE_DATA_MESSAGE);
		} else {
			Log.d(TAG, "stopAudioProcessor - no pending AudioProcessor.NOTE_DATA_MESSAGEs");
		}
		
		if (uiUpdateHandler.hasMessages(AudioProcessor.VOLUME_DATA_MESSAGE)) {
			Log.d(TAG, "stopAudioProcessor - removing pending AudioProcessor.VOLUME_DATA_MESSAGEs");
			uiUpdateHandler.removeMessages(AudioProcessor.VOLUME_DATA_MESSAGE);
		} else {
			Log.d(TAG, "stopAudioProcessor - no pending AudioProcessor.VOLUME_DATA_MESSAGEs");
		}
	}

	private void init() {
		try {
			// bufferSize * 4 = 176400 bytes, about two seconds of 16-bit mono at 44100 Hz. If
			// construction throws, audioRecord stays null, and run() checks for that.
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, bufferSize * 4);
		} catch (Exception ex) {
			Log.d(TAG, "init: " + ex.getLocalizedMessage());
		}
		
		// set colors;
		inactiveColor = getResources().getColor(R.color.inactiveGray);
		activeColor = getResources().getColor(R.color.activeBlue);
		
		privatePreferences = getSharedPreferences(Main.privatePreferencesId, MODE_PRIVATE);
		
		settingsButton = findViewById(R.id.settingsButton);
		settingsButton.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The meter is cleared before the list opens, so it is blank on return.
				resetDisplay();
				Intent tuningIntent = new Intent(v.getContext(), TuningsList.class);
				tuningIntent.putExtra(tuningPreferenceId, activeTuningId);
				startActivityForResult(tuningIntent, ACTIVITY_SELECT_TUNING);
			}
		});

		noteTextView = findViewById(R.id.noteTextView);
		tuningTextView = findViewById(R.id.tuningTextView);
		
        stringTextViews = new ArrayList<TextView>();
        stringTextViews.add( findViewById(R.id.string1TextView));         
        stringTextViews.add( findViewById(R.id.string2TextView));
        stringTextViews.add( findViewById(R.id.string3TextView));
        stringTextViews.add( findViewById(R.id.string4TextView));
        stringTextViews.add( findViewById(R.id.string5TextView));
        stringTextViews.add( findViewById(R.id.string6TextView));
        stringTextViews.add( findViewById(R.id.string7TextView));
        
        meterImageViews = new SparseArray<ImageView>();
        meterImageViews.put(R.id.negFortyImageView,  findViewById(R.id.negFortyImageView) );
        meterImageViews.put(R.id.negThirtyImageView,  findViewById(R.id.negThirtyImageView) );
        meterImageViews.put(R.id.negTwentyImageView,  findViewById(R.id.negTwentyImageView) );
        meterImageViews.put(R.id.negTenImageView,  findViewById(R.id.negTenImageView) );
        meterImageViews.put(R.id.zeroImageView,  findViewById(R.id.zeroImageView) );
        meterImageViews.put(R.id.posTenImageView,  findViewById(R.id.posTenImageView) );
        meterImageViews.put(R.id.posTwentyImageView,  findViewById(R.id.posTwentyImageView) );
        meterImageViews.put(R.id.posThirtyImageView,  findViewById(R.id.posThirtyImageView) );
        meterImageViews.put(R.id.posFortyImageView,  findViewById(R.id.posFortyImageView) );

        volumeImageViews = new SparseArray<ImageView>();
        volumeImageViews.put(R.id.vol1,  findViewById(R.id.vol1) );
        volumeImageViews.put(R.id.vol2,  findViewById(R.id.vol2) );
        volumeImageViews.put(R.id.vol3,  findViewById(R.id.vol3) );
        volumeImageViews.put(R.id.vol4,  findViewById(R.id.vol4) );
        volumeImageViews.put(R.id.vol5,  findViewById(R.id.vol5) );
        
        notes = new ArrayList<Note>();
        List<String> noteNames = Arrays.asList(getResources().getStringArray(R.array.noteNames));
        Integer cnt = 0;
        for (String name : noteNames) {
        	notes.add(new Note(cnt++, name));
        }
        
        tunings = new ArrayList<Tuning>();
        String[] tuningNames = getResources().getStringArray(R.array.tuningNames);
        Class<R.array> res = R.array.class;
        for(String tuning_name : tuningNames) {
        	// The id with underscores must match a field name in R.array, such as "Drop D"
        	// becoming "Drop_D". If the lookup fails, the tuning is still added, but setNotes is
        	// not called.
        	String tuning_id = tuning_name.replaceAll("\\s", "_"); // replace whitespace with underscore
        	Tuning tuning = new Tuning();
        	tuning.setName(tuning_name);
        	tuning.setId(tuning_id);
        	List<Note> t_notes = new ArrayList<Note>();
        	try {
				Field resourceId = res.getDeclaredField(tuning_id);
				int[] allNoteIds = getResources().getIntArray(resourceId.getInt(null));

				for (Integer noteId : allNoteIds) {
					// Each int is an index into notes, in the order of R.array.noteNames.
					t_notes.add(notes.get(noteId));
				}
				tuning.setNotes(t_notes);
			} catch (Exception e) {
				Log.e(TAG, "init: error trying to load strings", e);
			} 
        	tunings.add(tuning);
        }
        
        // This list must line up index for index with noteNames, because a note id indexes both
        // lists.
        noteFrequencies = new ArrayList<Float>(); // list of all note frequencies. Index = note Id
        String[] noteFrequencyStrings = getResources().getStringArray(R.array.noteFrequencies);
        for(String noteFrequency: noteFrequencyStrings) {
        	noteFrequencies.add(Float.parseFloat(noteFrequency));
        }
        
        strings = new ArrayList<InstrumentString>();

        // The saved id is used directly as an index into tunings.
        activeTuningId = getSavedTuningId();

        setDisplayForTuning();
        
        loadAdView(R.id.gmsBannerAd);
	}


	/**
	 * process any returned data from activities called by this Activity
	 * Currently only TuningsList is called 'FOR RESULTS'
	 */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        
        if (requestCode == ACTIVITY_SELECT_TUNING) {
        	if (resultCode == RESULT_OK) {
        		// If the extra is missing, the first tuning is used.
        		Integer tuningId = data.getIntExtra(tuningPreferenceId, 0);
        		selectedTuningChanged(tuningId);
        	}
        } 
    }
	
	
	public void resetDisplay() {
		inactivateMeter();
		clearStringTexts();
		resetVolume();
		
		Log.d(TAG, ": resetDisplay");
	}
	
	public void setDisplayForTuning() {
		resetDisplay();

		loadTuningSpecificData();
		Tuning tuning = getActiveTuning();
		tuningTextView.setText(tuning.getName());
        
		if (!isChromatic()) {
			int i = 0;
	        // stringTextViews holds 7 views, so a tuning with more than 7 notes throws here.
	        for (InstrumentString string : strings) {
	        	stringTextViews.get(i++).setText(string.getNote().getName());
	        }			
		}
		
		trackEvent("tuning_selection", tuning.getId());
	}

	public void clearStringTexts() {
    	for (TextView text : stringTextViews) {
    		text.setText(null);
    	}
    }

	public void resetVolume() {
		volumeImageViews.get(R.id.vol1).setBackgroundResource(R.drawable.vol_grey_1);
        volumeImageViews.get(R.id.vol2).setBackgroundResource(R.drawable.vol_grey_2);
        volumeImageViews.get(R.id.vol3).setBackgroundResource(R.drawable.vol_grey_3);
        volumeImageViews.get(R.id.vol4).setBackgroundResource(R.drawable.vol_grey_4);
        volumeImageViews.get(R.id.vol5).setBackgroundResource(R.drawable.vol_grey_5);
	}
		
	public void loadTuningSpecificData() {
        // load strings array
        strings.clear();
        Tuning tuning = tunings.get(activeTuningId);
        
        Float minFreq = Float.MAX_VALUE;
        Integer minId = 0;
        Float maxFreq = 0.0F;
        Integer maxId = 0;
        
        for (Note note : tuning.getNotes()) {
        	InstrumentString instrumentString = new InstrumentString();
        	strings.add(instrumentString);
        	instrumentString.setNote(note);
        	instrumentString.setFrequency(noteFrequencies.get(note.getId()));
        	
        	if (instrumentString.getFrequency() < minFreq) {
        		minId = instrumentString.getNote().getId();
        		minFreq = instrumentString.getFrequency();
        	}
        	
        	if (instrumentString.getFrequency() > maxFreq) {
        		maxId = instrumentString.getNote().getId();
        		maxFreq = instrumentString.getFrequency();
        	}
        }
        
        // pad the frequencies by 3 half-steps
        minimumFrequency = noteFrequencies.get(minId - 3);
        maximumFrequency = noteFrequencies.get(maxId + 3); 
        
	}
	
	public void inactivateMeter() {
		noteTextView.setText(null);
		
		for (TextView text : stringTextViews) {
			text.setTextColor(inactiveColor);
		}
		
		// deactivate all meter lights, update display
        for (int arrayIndex = 0; arrayIndex < meterImageViews.size(); arrayIndex++) {

        	Integer viewId = meterImageViews.keyAt(arrayIndex);
        	Integer bgResourceId = 0;
        	switch(viewId) {
        		case R.id.negTenImageView:
        			bgResourceId = R.drawable.neg_ten_inactive; break;
        		case R.id.negTwentyImageView:
        			bgResourceId = R.drawable.neg_twenty_inactive; break;
        		case R.id.negThirtyImageView:
        			bgResourceId = R.drawable.neg_thirty_inactive; break;
        		case R.id.negFortyImageView:
        			bgResourceId = R.drawable.neg_forty_inactive; break;
        		case R.id.posTenImageView:
        			bgResourceId = R.drawable.pos_ten_inactive; break;
        		case R.id.posTwentyImageView:
        			bgResourceId = R.drawable.pos_twenty_inactive; break;
        		case R.id.posThirtyImageView:
        			bgResourceId = R.drawable.pos_thirty_inactive; break;
        		case R.id.posFortyImageView:
        			bgResourceId = R.drawable.pos_forty_inactive; break;
        		case R.id.zeroImageView:
        			bgResourceId = R.drawable.zero_grey; break;
        	}
        	meterImageViews.get(viewId).setBackgroundResource(bgResourceId);
        }
	}
	
	public Tuning getActiveTuning() {
		return tunings.get(activeTuningId);
	}

    public boolean isChromatic() {
    	// A tuning counts as chromatic only when its display name equals R.string.chromatic_key.
    	return getResources().getString(R.string.chromatic_key).equals(getActiveTuning().getName());
    }

	/*
	 * get previously selected tuning from Android preferences. Use the first tuning if preference is not set.
	 */	
	public int getSavedTuningId () {
		return privatePreferences.getInt(Main.tuningPreferenceId, 0);
	}


	public void setSavedTuningId (int id) {
		SharedPreferences.Editor editor = privatePreferences.edit();
		editor.putInt(Main.tuningPreferenceId, id);
		// commit() writes synchronously on the calling thread.
		editor.commit();
		
		activeTuningId = id;
	}

	
	/**
	 * performs actions when a new tuning has been set in the TuningsList activity
	 */
    public void selectedTuningChanged (int id) {
    	Log.d(TAG, "selectedTuningChanged: " + id);
		setSavedTuningId(id);
		setDisplayForTuning();
    }
	
	private class UiUpdateHandler extends Handler {
		private Looper handlerLooper;
		
		/**
		 * A bar lights when the peak sample is strictly above its level, so a peak of 200 lights
		 * bars 1 and 2.
		 */
		private int level1Value = 50;
		private int level2Value = 150;
		private int level3Value = 250;
		private int level4Value = 350;
		private int level5Value = 450;
		
		public UiUpdateHandler() {
			
		}
		
		public void stopLooper() {
			if (handlerLooper != null) handlerLooper.quit();
		}
		
		@Override
		public void handleMessage(Message msg) {
			
			// volume data
			if (msg.what == AudioProcessor.VOLUME_DATA_MESSAGE) {
				
				Integer volume = msg.getData().getInt("volume");
				updateVolume(volume);
			} 
			
			// note data
			else if (msg.what == AudioProcessor.NOTE_DATA_MESSAGE) {
				
				Integer noteId = msg.getData().getInt("noteId");
				// if noteId < 0 then no match was found
				if (noteId < 0) {
					Main.this.inactivateMeter();
				} else {
					String noteName = msg.getData().getString("noteName");
					float variance = msg.getData().getFloat("variance");
					updateDisplay(noteId, noteName, variance);
				}
			
			}

		}
				
		private void updateDisplay(Integer noteId, String noteName, Float varianceInCents) {
			
			if (noteId != null) {
				
				if (!Main.this.isChromatic()) {
					noteTextView.setText(noteName);
					
					// find matching tuning text view and highlight
					for (TextView text : stringTextViews) {
						// The string is matched by its label text, so strings with the same name
						// in different octaves light together.
						if (noteName.equals(text.getText())) {
							text.setTextColor(activeColor);
						} else {
							text.setTextColor(inactiveColor);
						}
					}
					
					updateMeter(varianceInCents);
				} else {
					noteTextView.setText(noteName);
					updateMeter(varianceInCents);
				}
				
			} else {
				inactivateMeter();
			}
			
			Log.d(Main.TAG, "updateDisplay: " + noteName + " : " + varianceInCents);
		}
		
		private void updateVolume(Integer volume) {
			volumeImageViews.get(R.id.vol1).setBackgroundResource(
					(volume > level1Value) 
					? R.drawable.vol_green_1
					: R.drawable.vol_grey_1 ); 
			
			volumeImageViews.get(R.id.vol2)
					.setBackgroundResource(
						(volume > level2Value) 
						? R.drawable.vol_green_2
						: R.drawable.vol_grey_2 ); 
			
			volumeImageViews.get(R.id.vol3)
					.setBackgroundResource(
							(volume > level3Value) 
							? R.drawable.vol_green_3
							: R.drawable.vol_grey_3 ); 
			
			volumeImageViews.get(R.id.vol4)
					.setBackgroundResource(
							(volume > level4Value) 
							? R.drawable.vol_green_4
							: R.drawable.vol_grey_4 ); 
			
			volumeImageViews.get(R.id.vol5)
					.setBackgroundResource(
							(volume > level5Value) 
							? R.drawable.vol_green_5
							: R.drawable.vol_grey_5 ); 
		}

		private void updateMeterImageView(int viewId, int bgId) {
			meterImageViews.get(viewId)
			.setBackgroundResource(bgId );
		}
		
		private void updateMeter(float varianceInCents) {
			Log.d(Main.TAG, "updateMeter:" + varianceInCents);
			
			
			// The zero light is green from -7 to +7 cents and yellow up to 10 either way. Past 10
			// it is red with the ten light on. At +25 cents the +10 and +20 lights are on and zero
			// is red.
			float minVariance = 7.0F; // values around zero where display is green
			
			updateMeterImageView(R.id.posFortyImageView,
						(varianceInCents > 40.0F)
						? R.drawable.pos_forty_active 
						: R.drawable.pos_forty_inactive );
			
			updateMeterImageView(R.id.posThirtyImageView,
					(varianceInCents > 30.0F) 
					? R.drawable.pos_thirty_active
					: R.drawable.pos_thirty_inactive );
			
			updateMeterImageView(R.id.posTwentyImageView,
					(varianceInCents > 20.0F) 
					? R.drawable.pos_twenty_active
					: R.drawable.pos_twenty_inactive );
			
 			if (varianceInCents > 10.0F) {
 				updateMeterImageView(R.id.posTenImageView, R.drawable.pos_ten_active);
				updateMeterImageView(R.id.zeroImageView, R.drawable.zero_red);
				updateMeterImageView(R.id.negTenImageView, R.drawable.neg_ten_inactive);
			}
			else if ((varianceInCents <= 10.0F) && (varianceInCents > minVariance)) {
 				updateMeterImageView(R.id.posTenImageView, R.drawable.pos_ten_yellow);
				updateMeterImageView(R.id.zeroImageView, R.drawable.zero_yellow);
				updateMeterImageView(R.id.negTenImageView, R.drawable.neg_ten_inactive);
			}
			else if ( (varianceInCents >= (-1 * minVariance)) && (varianceInCents <= minVariance))  {
				updateMeterImageView(R.id.posTenImageView, R.drawable.pos_ten_inactive);
				updateMeterImageView(R.id.zeroImageView, R.drawable.zero_green);
				updateMeterImageView(R.id.negTenImageView, R.drawable.neg_ten_inactive);
			}
			else if ( (varianceInCents >= -10.0F) && (varianceInCents < (-1 * minVariance)) ) {
				updateMeterImageView(R.id.posTenImageView, R.drawable.pos_ten_inactive);
				updateMeterImageView(R.id.zeroImageView, R.drawable.zero_yellow);
 				updateMeterImageView(R.id.negTenImageView, R.drawable.neg_ten_yellow);
			}
			else if (varianceInCents < -10.0F) {
				updateMeterImageView(R.id.posTenImageView, R.drawable.pos_ten_inactive);
				updateMeterImageView(R.id.zeroImageView, R.drawable.zero_red);
				updateMeterImageView(R.id.negTenImageView, R.drawable.neg_ten_active);
			}
			
			updateMeterImageView(R.id.negTwentyImageView,
					(varianceInCents < -20.0F)
					? R.drawable.neg_twenty_active
					: R.drawable.neg_twenty_inactive);

			updateMeterImageView(R.id.negThirtyImageView,
					(varianceInCents < -30.0F)
					? R.drawable.neg_thirty_active
					: R.drawable.neg_thirty_inactive);

 			updateMeterImageView(R.id.negFortyImageView,
					(varianceInCents < -40.0F)
					? R.drawable.neg_forty_active
					: R.drawable.neg_forty_inactive);
			
		}

	}
	
	private class AudioProcessor implements Runnable {
		
		// message "what" fields
		public static final int NOTE_DATA_MESSAGE = 1;
		public static final int VOLUME_DATA_MESSAGE = 2;
		
		private String TAG = "tun_d: AudioRecorderService";
		private int sampleSize;
		private short[] audioBuffer;		
		ArrayList<CorrelationResult> correlationResults;
		
		int lastVolume; // used to minimize updates to display when volume is unchanged
		
		public AudioProcessor() {
			// One second of samples at 44100 Hz. No read may ask for more than this.
			sampleSize = sampleRateInHz; // 1 second worth of audio data
			audioBuffer = new short[sampleSize]; 
			
			correlationResults = new ArrayList<CorrelationResult>();
			lastVolume = 0;
			
			Log.d(TAG, "const");
		}
		
		// handles message passing to the UI thread
		// sends data about the current note to the UI
		public void broadcastNoteData(Note note, Float varianceInCents) {
			Bundle b = new Bundle();
			// A noteId of -1 means no match, and UiUpdateHandler.handleMessage checks for it with
			// noteId < 0.
			b.putInt("noteId", (note == null ? -1 : note.getId()) );
			b.putString("noteName", (note == null ? "" : note.getName()));
			b.putFloat("variance", varianceInCents);

			Message message = Message.obtain(uiUpdateHandler, NOTE_DATA_MESSAGE);
			message.setData(b);
			
			uiUpdateHandler.sendMessage(message);
		}

		// handles message passing to the UI thread
		// sends volume data to the UI
		public void broadcastVolumeData(int volume) {
			// A volume message is skipped while one is still queued or when the value is
			// unchanged. lastVolume is updated even when skipped, so a skipped change is not
			// resent until the volume moves again.
			if ( !uiUpdateHandler.hasMessages(VOLUME_DATA_MESSAGE) && (lastVolume != volume) ) {	
				Bundle b = new Bundle();
				b.putInt("volume", volume);
				
				Message message = Message.obtain(uiUpdateHandler, VOLUME_DATA_MESSAGE);
				message.setData(b);
				
				uiUpdateHandler.sendMessage(message);
			}
			
			lastVolume = volume;
		}
		
		public void run() {
	
				  
				if (audioRecord == null || getAudioRecord().getState() != AudioRecord.STATE_INITIALIZED) {
					Log.e(TAG +":run", "AudioRecord not initialized properly");
					return;
				}
				
				Log.e(TAG +":run", "AudioRecord started - beginning run loop");
								
				try {			
					// keep processing samples while recording
					Note note = null; // note object being examined
					int badMeasurementCnt = 0; // number of failed pitch attempts... used to determine when to call it a bad day
					float pitch = -1.0F;
							
					// These locals are read once per thread start and then narrowed around a
					// locked note. The no-note search reads the fields through
					// getMinimumFrequency/getMaximumFrequency, so it always uses the whole
					// tuning's range.
					float minimumFrequency = getMinimumFrequency();
					float maximumFrequency = getMaximumFrequency();
					
					// calculate the minimum number of samples needed to complete the calc
					// at least 1/10 of a second or 4 full periods of the lowest possible frequency
					int minimumSamples = Math.max(sampleRateInHz/10, 4*hzToPeriod(minimumFrequency, sampleRateInHz));
					int singleNoteSamples = sampleRateInHz/3; // number of samples used during single note detection
					int tuningSamples = sampleRateInHz/3; // number of samples used during tuning detection
					
					int currentNumberOfSamples; // estimated number of samples needed to perform accurate frequency detection for the current data
					
					// MAIN LOOP - scan while recording
					while (getAudioRecord().getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
						
						// SINGLE NOTE MATCHED ROUTINE
						if (note != null) {
						
							currentNumberOfSamples = tuningSamples;
							
							getAudioRecord().read(audioBuffer, 0, currentNumberOfSamples);

							long start = System.currentTimeMillis();
							
							float newPitch = findPitchWithAudioData(audioBuffer, minimumFrequency, maximumFrequency);
							if (newPitch > 0) {
								if (pitch > 0) {
									pitch = (pitch + newPitch) / 2F; // average the last with the new pitch, smooth out data
								} else {
									pitch = newPitch;
								}
								badMeasurementCnt = 0; // reset bad measurement count
								broadcastNoteData(note, cents(pitch, noteFrequencies.get(note.getId())));
							} else { // no pitch found
								badMeasurementCnt++;
								// Three failed passes in a row drop the lock; any success resets
								// the count.
								if (badMeasurementCnt > 2) { // 3rd failed measurement in a row
									note = null;
									pitch = -1;
									broadcastNoteData(note, -1F);
								} 
							}

							
							long end = System.currentTimeMillis();
							// end-start is in ms. For 20 ms, 1.5 * 20 / 1000 = 0.03 s, which is
							// 1323 samples, so minimumSamples wins. The result must stay within
							// audioBuffer's 44100 entries, which holds while a pass takes under
							// about 0.67 s.
							float totalTime = 1.5F * (end - start)/1000; // 50% buffer (safety factor to prevent overruns)
							tuningSamples =  Math.max(minimumSamples, (int) (sampleRateInHz*totalTime));
							
						} 
						// NO NOTE MATCHED ROUTINE 
						else { // attempt to find a corresponding note
							
							getAudioRecord().read(audioBuffer, 0, singleNoteSamples);
							
							long start = System.currentTimeMillis();
				
							pitch = determinePitchFromCorrelationResultsWithAudioData(audioBuffer);
							
							if (pitch > 0) {
								
								// if chromatic, find nearest pitch
								if (isChromatic()) {
									// if chromatic and no note yet, find nearest note
									note = findNearestNoteWithPitch(pitch);
									// The chromatic window is one half step either side of the
									// note. A note at either end of the table makes this index
									// fall outside the list, and the exception ends run() through
									// the catch below.
									minimumFrequency = noteFrequencies.get(note.getId()-1);
									maximumFrequency = noteFrequencies.get(note.getId()+1);
									badMeasurementCnt = 0; // reset bad measurement count
									broadcastNoteData(note, cents(pitch, noteFrequencies.get(note.getId())));
								} 
								// if instrument tuning, find nearest string
								else { 
									InstrumentString instrumentString = findStringWithPitch(pitch);
									if (instrumentString == null) {
										note = null;
										pitch = -1;
										broadcastNoteData(null, -1F);
									} else {
										note = instrumentString.getNote();
										// pad frequencies by 2 half steps
										minimumFrequency = noteFrequencies.get(note.getId()-2);
										maximumFrequency = noteFrequencies.get(note.getId()+2);
										badMeasurementCnt = 0; // reset bad measurement count
									}
									
								}
								
								long end = System.currentTimeMillis();
								float totalTime = 1.5F * (end - start)/1000; // 50% buffer (safety factor to prevent overruns)
								// singleNoteSamples is adjusted only after a pitch was found.
								singleNoteSamples = Math.max(minimumSamples, (int) (sampleRateInHz*totalTime));
							} else {
								note = null;
								pitch = -1;
								// UI updates are handled through a message call
								broadcastNoteData(null, -1F);
							} 
														
						}
						
						
						
					} // end MAIN LOOP			
					
					
				
					Log.d(TAG +":run", "AudioRecord stopped - EXITING run loop");
										
									
				} catch (Exception ex) {
					
					Log.d(TAG +":run", ex.getLocalizedMessage());
				}

			} // end public void run()
		
		/**
		 * find the instrument string nearest to the given pitch
		 */
		public InstrumentString findStringWithPitch(float thePitch) {
			InstrumentString result = null;
			
			// find pitch & "half steps"
			Note theNote = findNearestNoteWithPitch(thePitch);
			
			boolean higher = thePitch > noteFrequencies.get(theNote.getId());
			
			int i = 0;
			int j = 0;
			int aNote;
			
			List<InstrumentString> strings = getStrings();
			List<Note> notes = getNotes();
			
		// The search widens one half step per round toward the side the pitch lies on, for at most
		// 11 steps. Each round tries an exact note id first, then the same note name in any
		// octave. notes.get(aNote) throws if the search passes either end of the note list.
		while (Math.abs(i) < 12) {
			
			// look for a string whose note is i, then j half steps away
			aNote = theNote.getId()+i;
			for (InstrumentString string : strings) {
				if (string.getNote().getId().equals(aNote)) {
					result = string;
					break;
				}
			}
			
			if (result != null) return result;
			
			aNote = theNote.getId()+j;
			for (InstrumentString string : strings) {
				if (string.getNote().getId().equals(aNote)) {
					result = string;
					break;
				}
			}
			
			if (result != null) return result;
			
			// look for a string with the same note name (in any octave) i, then j half steps away

			aNote = theNote.getId()+i;
			String noteName = notes.get(aNote).getName();
			for (InstrumentString string : strings) {
				if (string.getNote().getName().equals(noteName)) {
					result = string;
					break;
				}
			}		
			
			if (result != null) return result;
			
			aNote = theNote.getId()+j;
			noteName = notes.get(aNote).getName();
			for (InstrumentString string : strings) {
				if (string.getNote().getName().equals(noteName)) {
					result = string;
					break;
				}
			}
			
			if (result != null) return result;
			

			if (higher) {
				i++;
				j--;
			} else {
				i--;
				j++;
			}
		}
			
			
			return result;
		}
		
		/**
		 * This needs noteFrequencies in ascending order. Pitches outside the table end at the
		 * first or last note. A tie between neighbours picks the lower note, because the test
		 * below is strict.
		 */
		public Note findNearestNoteWithPitch(float newPitch) {

			// binary search over the note frequencies

			int lindex = 0;
			int rindex = getNoteFrequencies().size()-1;
			
			float leftPitch = getNoteFrequencies().get(lindex);
			float rightPitch = getNoteFrequencies().get(rindex);
			
			while (lindex < (rindex-1)) {
				int mindex = lindex + (rindex - lindex) / 2;
				float mPitch = getNoteFrequencies().get(mindex);
				
				if (newPitch > mPitch) {
					lindex = mindex;
					leftPitch = getNoteFrequencies().get(lindex);
				} else {
					rindex = mindex;
					rightPitch = getNoteFrequencies().get(rindex);
				}
			}
			
			// score pitches
			if ( (rightPitch-newPitch) < (newPitch-leftPitch) ) {
				lindex = rindex;
			}
			
			Note note = getNotes().get(lindex);
			
			return note;
		}
		
		/**
		 * -- calculate frequency variance in cents
		 * cents = 1200 * log2 ( frequencyA / frequencyB )
		 */
		public float cents(float frequencyA, float frequencyB) {
			Float ret = -1F;
			double d = frequencyA / frequencyB;
			
			try {
				// 3986 is about 1200 / log10(2) = 3986.3, so this equals the 1200 * log2 form in
				// the doc comment. For A = 440 and B = 220 the ratio is 2, and 3986 * 0.30103
				// gives about 1200 cents.
				ret = (float) (3986D * Math.log10(d));
				
				// A NaN result becomes -1F, the same value the callers send as the variance when
				// no note matched. Infinite results are not caught here.
				if (ret.isNaN()) ret = -1F;
			} catch (Exception ex) {
				
			}
			
			return ret;
		}		
		
		public float findPitchWithAudioData(short[] audioData, float minimumFrequency, float maximumFrequency) {
			float result = -1F;
			
			// OPTIMIZATION - "downsample". shorten this array by factor of 2
			int DOWNSAMPLE = 2; 
			
			float downsampledSR = sampleRateInHz/DOWNSAMPLE;
			
			int numberOfCyclesInSubSample = 2; // number of cycles compared in each auto-correlation
			int numberOfSamplesInSubSample;

			// pitchPeak is the location of the highest correlation in the correlation results
			int pitchPeak = 0;
			
			// period (in samples) of the maximum frequency to be detected
			int minimumCorrelationPeriod = hzToPeriod(maximumFrequency, downsampledSR);
			// period (in samples) of the minimum frequency to be detected
			int maximumCorrelationPeriod = hzToPeriod(minimumFrequency, downsampledSR);
			
			// three periods of the lowest frequency are needed
			numberOfSamplesInSubSample = maximumCorrelationPeriod * 3;

			int tSample = 0;

			int vol = 0; // volume
			
			// "DOWN SAMPLE" buffer and return maximum volume
			List<Float> subSample = new ArrayList<Float>();
			for (int i = 0; i<numberOfSamplesInSubSample; i++) {
				subSample.add((float) audioData[tSample]);
				if (audioData[tSample] > vol) vol = audioData[tSample];			
				tSample+=DOWNSAMPLE; // move forward 1 of every 2 audio sample pts
			}
			
			broadcastVolumeData(vol);			
			
			if (vol > minimumVolume) {
				// AUTO-CORRELATION Step 1: cup 1 period "above" and "below" sample for comparison
				
				//get value of autocorelation centered at 0
				float autocorCenter = 0.0F;
				float abovePeriodCorr = 0.0F;
				float belowPeriodCorr = 0.0F;
				
				// calculate correlation coefficient at center, above period, and below period
				for (int i = 0; i < (maximumCorrelationPeriod * numberOfCyclesInSubSample); i++) {
					// Each of the three sums multiplies a sample by itself. They are the energies
					// of windows starting at 0, minP and maxP, and the largest one becomes the
					// reference for the 90% test.
					autocorCenter += subSample.get(i)*subSample.get(i); // *0
					
					abovePeriodCorr += subSample.get(i+minimumCorrelationPeriod)*subSample.get(i+minimumCorrelationPeriod); // *1
					
					belowPeriodCorr +=subSample.get(i+(maximumCorrelationPeriod))*subSample.get(i+(maximumCorrelationPeriod)); // *2
				}
				
			// find maximum coefficient {center, +1, -1}
				float maxCorr = 0.0F;
				if (autocorCenter > abovePeriodCorr) {
					maxCorr = autocorCenter;
				} else {
					maxCorr = abovePeriodCorr;	
				}

				if (maxCorr > belowPeriodCorr) {
					// it's ok, do nothing
				} else {
					maxCorr = belowPeriodCorr;	
				}
			
			// AUTO-CORRELATION Step 2: cycle through each correlation period
			float[] corr = new float[maximumCorrelationPeriod - minimumCorrelationPeriod];
			
			float mCorr = 0.0F;  
			// nCorr runs from 1 to corr.length-2, so pitchPeak-1 and pitchPeak+1 stay inside corr.
			// If no sum is above 0, pitchPeak stays 0. In that case mCorr is 0, which cannot pass
			// the test against maxCorr, because maxCorr is a sum of squares and is never negative.
			int startPoint = 1; // don't begin at zero... neighbouring points are needed for interpolation
			
			for (int nCorr = startPoint; nCorr < corr.length-1; nCorr++) {
				float tempCorr = 0.0F;
				// do correlation summation for current window
				for (int i = 0; i < (maximumCorrelationPeriod * numberOfCyclesInSubSample); i++) {
					tempCorr += subSample.get(i)*subSample.get(i+minimumCorrelationPeriod+nCorr);
				}
				
				corr[nCorr] = tempCorr;
					
				if (tempCorr > mCorr) {
					mCorr = tempCorr;
					pitchPeak = nCorr;
				}
			}
			
			// if the best correlation is greater than 90% of the maximum coefficient...
			float TH = 0.90F;
			if (mCorr > (TH * maxCorr) ) {								
					// The lag is minimumCorrelationPeriod plus the interpolated peak index. With
					// minP = 100 and a vertex at 20.5, the pitch is 22050 / 120.5, about 183 Hz.
					result = downsampledSR/(minimumCorrelationPeriod+calcParabolaVertex(pitchPeak - 1, corr[pitchPeak - 1], pitchPeak, corr[pitchPeak], pitchPeak + 1, corr[pitchPeak + 1]));
			}
		} // if vol > level

		return result;
	}

		/**
		 * set harmonic flags (octave, third harmonic) on the correlation results
		 */		
		public void analyzeHarmonicsInCorrelationResults () {
			for( CorrelationResult corr : correlationResults) {
			for( CorrelationResult other : correlationResults) {

				/*
				 * check for octave (2x frequency)
				 */
				if (Math.abs(cents(corr.getFrequency(), (2 * other.getFrequency()) )) < 20) {
					corr.setHasOctiveBelow(true);
					other.setHasOctiveAbove(true);
				}
				
				/*
				 * check for third harmonic (3x frequency)
				 */
				if (Math.abs(cents(corr.getFrequency(), (3 * other.getFrequency()))) < 40) {

					corr.setHasThirdHarmonicBelow(true);
					other.setHasThirdHarmonicAbove(true);
				}
				
			}
			}
		}
		
		public float	determinePitchFromCorrelationResultsWithAudioData(short[] audioData) {
			float result = -1F;
			
			correlationResults.clear(); // clear previous results
			
			int DOWNSAMPLE = 2; // "downsample". shorten this array by factor of 2

			float downsampledSR = sampleRateInHz/DOWNSAMPLE;
			
			int numberOfCyclesInSubSample = 1; // number of cycles compared in each auto-correlation

			short vol = 0; // volume
			
			// period (in samples) of the maximum frequency to be detected
			int minimumCorrelationPeriod = hzToPeriod(getMaximumFrequency(), downsampledSR);
			// period (in samples) of the minimum frequency to be detected
			int maximumCorrelationPeriod = hzToPeriod(getMinimumFrequency(), downsampledSR);

			int tSample = 0; // track position in the buffer 
			
			// sample = sum of two adjacent audio samples
			float[] subSample = new float[maximumCorrelationPeriod * 2];
			
			// DOWNSAMPLE buffer
			for (int i = 0; i<subSample.length; i++) {
				// The two shorts are added as ints, so the sum cannot overflow; it lies between
				// -65536 and 65534. The volume, however, tracks only the first of each pair.
				subSample[i] = (audioData[tSample] + audioData[tSample+1]);
				if (audioData[tSample] > vol) { // track volume while looping
					vol	= audioData[tSample];
				}
				tSample+=DOWNSAMPLE; // move forward 1 of every 2 audio sample pts
			}

			broadcastVolumeData(vol);
			
			// jump through loop if volume is below threshold
			if (vol > minimumVolume) {
			
				// AUTO-CORRELATION Step 1: cup 1 period "above" and "below" sample for comparison
				// calculate correlation coefficient at center, above period, and below period
				
				/* Step 1. Find maximum correlation from the first 2 cycles in the buffer */
				
				// get value of autocorelation for the first period of the buffer (to use as baseline)
				float autocorZero = 0.0F; // center correlation coefficient 
				float abovePeriodCorr = 0.0F; // coefficient 1 period "above" center
				float belowPeriodCorr = 0.0F; // coefficient 1 period "below" center
				
				// i stays below maxP, so i + maxP stays below 2 * maxP, which is exactly the
				// length of subSample.
				for (int i = 0; i < (maximumCorrelationPeriod * numberOfCyclesInSubSample); i++) {
					autocorZero += subSample[i]*subSample[i];
					
					abovePeriodCorr += subSample[i+minimumCorrelationPeriod]*subSample[i+minimumCorrelationPeriod]; // *1
					
					belowPeriodCorr += subSample[i+(maximumCorrelationPeriod)]*subSample[i+(maximumCorrelationPeriod)]; // *2
				}
				
				// initialize to value assigned to center
				float maxCorr = autocorZero;
				if (autocorZero > abovePeriodCorr) {
					maxCorr = autocorZero;
				} else {
					maxCorr = abovePeriodCorr;	
				}

				if (maxCorr > belowPeriodCorr) {
					// it's ok, do nothing
				} else {
					maxCorr = belowPeriodCorr;	
				}
							
				/* Step 2. Sweep entire buffer, generate correlation results, find peaks */
				float[] corr = new float[maximumCorrelationPeriod - minimumCorrelationPeriod];
				
				// sweep buffer, multiplying each sample by sample offset by current search period width
				for (int c = 0; c < corr.length; c++) {
					float tempCorr = 0.0F;

					// loop through and multiply current sample by sample offset
					for (int i = 0; i < (maximumCorrelationPeriod * numberOfCyclesInSubSample); i++) {
						// sum each result to create a sum coefficient for correlation
						tempCorr += subSample[i] * subSample[i+minimumCorrelationPeriod+c];
					}
					corr[c] = tempCorr;   // record correlation coefficient for this window
				}				

				/* Step 3. Organize Results, create list of peaks */			
				boolean looking4Max = true;  // scanning graph for local max (true) or min (false)
				float slopeHistory = 0.0F;
				float decay = 0.8F; 
				float currentSlope;
				float maxValue = 0.0F; 
				int maxLocation = 0;
				float TH = 0.667F; // 67% of max is threshold to be included

				
				for (int nCorr = 1; nCorr < corr.length; nCorr++) {
					
					// calculate sampleslope
					currentSlope = corr[nCorr]-corr[nCorr-1];

					// The slope is smoothed with a decay of 0.8, so a slope of -1 after a history
					// of 2 gives 0.6. Short wiggles do not flip the max/min state.
					slopeHistory = currentSlope + slopeHistory*decay;
					
					// Only points above 66.7% of maxCorr can become a peak, so every recorded
					// correlation ratio is above 0.667.
					if  (corr[nCorr] > (TH * maxCorr)) {
						if ( (corr[nCorr] > maxValue) ) {
							maxValue = corr[nCorr];
							maxLocation = nCorr;
						} 
					}
					
					if (looking4Max) {
						if (slopeHistory < 0)	{
							// end of max reached
							looking4Max = false;
								
							// record the peak if it passed the threshold
							if ( (maxLocation > 0) && (maxValue > 0) ) {
		
								CorrelationResult cResult = new CorrelationResult();
								cResult.setLocation(maxLocation);
								// The index is an offset from minP. With maxLocation 30 and minP
								// 100, the frequency is 22050 / 130, about 169.6 Hz.
								cResult.setFrequency(downsampledSR/(maxLocation + minimumCorrelationPeriod)); // add minimum correlation period
								cResult.setCorrelation((maxValue / maxCorr));
								cResult.setScore(0.0F);
								cResult.setHasOctiveBelow(false);
								cResult.setHasOctiveAbove(false);
								cResult.setHasThirdHarmonicBelow(false);
								cResult.setHasThirdHarmonicAbove(false);
								
								correlationResults.add(cResult);
								
								// Ten or more peaks are treated as unusable. The list is cleared,
								// so the method returns -1.
								if (correlationResults.size() >= 10) {
									correlationResults.clear();
									break; // premature exit of loop					
								}
							}
						}
					} else {
						if (slopeHistory > 0)	{
							looking4Max = true;
						
							// clear the local maximum and begin searching again
							maxValue = 0.0F;
						} 
					}
					
				}

			
				// analyze corrResult array to find the proper note value		
				if (correlationResults.size() > 0) {
					
					analyzeHarmonicsInCorrelationResults();
					
					int numberOfCorrelationResults = correlationResults.size();
			
					for(int corrIndex = 0; corrIndex < numberOfCorrelationResults; corrIndex++) {
						CorrelationResult cResult = correlationResults.get(corrIndex);
						// The score starts at the correlation ratio and gains +1 for each harmonic
						// flag found below.
						cResult.setScore(cResult.getCorrelation());
						
						if (cResult.getHasOctiveAbove() || cResult.getHasOctiveBelow()) {
							cResult.setScore(cResult.getScore() + 1F);
						}
						
						if (cResult.getHasThirdHarmonicBelow()) {
							cResult.setScore(cResult.getScore() + 1F);
						}
							
					}
					
					
					// pick the result with the best score
					
					float bestResultScore = 0.0F; 
					int bestResultLocation = 0;
					
					for(int corrIndex = 0; corrIndex < numberOfCorrelationResults; corrIndex++) {
						CorrelationResult cResult = correlationResults.get(corrIndex);

						if (cResult.getScore() > bestResultScore)	{
							bestResultScore = cResult.getScore();
							bestResultLocation = cResult.getLocation();
						}
					}
	
					// parabolic interpolation of the peak
					result = downsampledSR/(minimumCorrelationPeriod+calcParabolaVertex(bestResultLocation-1, corr[bestResultLocation-1], bestResultLocation, corr[bestResultLocation], bestResultLocation+1, corr[bestResultLocation+1]));		

				} // if corrResult.count > 0
				
			} // if vol > level
			
			return result;
		} // end determinePitchFromCorrelationResultsWithAudioData
		

		//convert Hz to samples
		public int hzToPeriod(float hz, float sr) {
			return (int) ( sr / hz);
		}
		
		/**
		 * 
		 * x position of the vertex of the parabola y=A*x^2+B*x+C through the three given points
		 */
		public float calcParabolaVertex(float x1, float y1, float x2, float y2, float x3, float y3) {
			
			float denom = (x1 - x2)*(x1 - x3)*(x2 - x3);
			float A = (x3 * (y2 - y1) + x2 * (y1 - y3) + x1 * (y3 - y2)) / denom;
			float B = (x3*x3 * (y1 - y2) + x2*x2 * (y3 - y1) + x1*x1 * (y2 - y3)) / denom;
			
			// The x values passed in are always p-1, p and p+1, so denom is (-1)(-2)(-1) = -2 and
			// never zero. For the points (1,1), (2,3), (3,1), A = -2 and B = 8, so the vertex is
			// at x = 2. If the three y values lie on a line, A is 0 and the result is not finite.
			float Xv = -B / (2*A);
			
			return Xv;
		}		

	} // end class AudioProcessor
	
	private class UIUpdaterThread extends Thread {
		private Looper threadLooper;
		
		public void run() {

			Looper.prepare(); // create a Looper for this thread
			
			// false call to initialize handler
			Message msg = uiUpdateHandler.obtainMessage();
			// A message with what 0 matches neither message type, so this call changes nothing on
			// screen.
			uiUpdateHandler.handleMessage(msg);
			
			// keep a reference so the looper can be quit later
			threadLooper = Looper.myLooper();
			
			Looper.loop(); // kick off the event loop
			
		}
		
		public void stopLooper() {
			// Quitting makes Looper.loop() return, which ends run().
			if (threadLooper != null) threadLooper.quit(); // kill the thread by quitting its looper
		}
	}

}
