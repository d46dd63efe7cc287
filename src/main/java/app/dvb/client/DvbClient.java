/*
 * Wraps a TV controller as a base client for channel scanning, playback, channel and EPG lookups,
 * and frequency locking, leaving three callbacks to subclasses. Scan control runs on two queues: a
 * worker thread starts scans (retrying every second until it succeeds) and stops them, while a
 * main-thread handler reports start and finish to the registered ScanListener. Controller messages
 * drive progress and finish: they clear the channel cache, send progress, frequency and program
 * reports, and schedule the delayed finish step that restarts the satellite updater and drops the
 * listener. The channel cache is filled lazily from the database and refilled after each scan
 * store.
 */
package app.dvb.client;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.widget.VideoView;

import tv.database.ChannelRecord;
import tv.database.ProgramEvent;
import tv.database.ProgramStore;
import tv.database.ServiceStore;

import com.amlogic.tvutil.TVChannelParams;
import com.amlogic.tvutil.TVConst;
import com.amlogic.tvutil.TVMessage;
import com.amlogic.tvutil.TVSatelliteParams;
import com.amlogic.tvutil.TVScanParams;
import com.amlogic.tvutil.TvController;

import app.bean.BaseBean2;
import app.core.DvbLog;
import app.bean.EpgBean2;
import com.brivetor.stv.live.dvbbean.ProgramBean;
import dvb.satupdate.listener.ScanListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DvbClient implements ClientListener {

	/**
	 * Needed by the database lookups, and checked on close to decide whether to fully tear down.
	 */
	public Activity activity;
	public TvController tvController;
	public VideoView videoView;
	/**
	 * Cache of stored programs, looked up by the id passed to playChannel and lockFrequency;
	 * emptied when a scan begins storing results so the next getChannels reloads it.
	 */
	public Map<Integer, ProgramStore> channelMap = new LinkedHashMap<Integer, ProgramStore>();
	
	/**
	 * Receives scan callbacks; null when no scan is being reported, so every use is null-checked.
	 */
	public ScanListener scanManager;
	public HandlerThread handlerThread;
	public Handler workHandler;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this client, so
	 * listener calls land there. What 0 reports scan start; what 2 is the delayed finish step.
	 */
	public Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (scanManager != null) {
					scanManager.onStart();
				}
				break;
			case 2: {
				// restart sat-update
				SatUpdater.getInstance().restart();
				
				// Pending worker retries and delayed messages are dropped so a queued start cannot
				// relaunch the scan after it finished.
				mainHandler.removeCallbacksAndMessages(null);
				workHandler.removeCallbacksAndMessages(null);
				tvController.stopScan(true);			
				if(scanManager != null) {
					scanManager.onFinish();
				}
				scanManager = null;
				break;
			}				
			}
		};
	};

	public DvbClient(Activity activity) {
		this.activity = activity;
		SystemProps.set("sys.via.sdk", "true");
		SatUpdater.init(this);
		
		// The thread must be started before getLooper is called, or the worker handler would have
		// no looper to bind to.
		handlerThread = new HandlerThread("DVBClient-thread");
		handlerThread.start();
		
		workHandler = new Handler(handlerThread.getLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					// (re)start scan
					disableVideo();
					// A null payload is ignored and leaves nothing queued.
					TVScanParams sp = (TVScanParams) msg.obj;
					if (sp != null) {
						boolean isStartScanSuccess = tvController.startScan(sp);
						DvbLog.debug("DVBClient", "start scan, sp = " + sp.e
								+ " , isStartScanSuccess = " + isStartScanSuccess);
						if (!isStartScanSuccess) {
							// The Looper recycles msg after this call returns, so a copy is
							// queued; the retry repeats every 1000 ms until startScan succeeds or
							// the queue is cleared.
							sendMessageDelayed(Message.obtain(msg), 1000);
						} else {
							mainHandler.sendEmptyMessage(0);
						}
					}
					break;
				}						
				// Sent by setScanning; after stopping, what 1 goes to the main handler.
				case 1: {
					// stop the scan, arg1 carries the flag
					boolean scanning = (msg.arg1 == 1);
					tvController.stopScan(scanning);
					mainHandler.sendEmptyMessage(1);
					break;
				}
				}
			};
		};
		
		// Built after both handlers exist because its callbacks post to them; initTv at the end
		// starts it once every field is set.
		tvController = new TvController(activity) {
			@Override
			public void onReady() {
				onTvReady();
			}
			
			@Override
			public void onMessage(TVMessage message) {
				// The value of message.n() picks the case; every message, handled or not, is then
				// passed on to onTvMessage.
				switch (message.n()) {
				case 11: {
					// start store scanned result to database
					DvbLog.debug("DVBClient", "TYPE_SCAN_STORE_BEGIN");
					channelMap.clear();
					// Cancels a finish step still pending from an earlier store end, so the scan
					// is not closed while new results are being stored.
					mainHandler.removeMessages(2);
					break;
				}
				case 12: {
					// store end of scanned result has done, but scanning has not
					// end.
					DvbLog.debug("DVBClient", "TYPE_SCAN_STORE_END");
					if (scanManager != null) {
						scanManager.onProgress(100);
					}
					ServiceStore.refresh(activity);
					// The finish step runs one second later unless a new store begin cancels it
					// first.
					mainHandler.sendEmptyMessageDelayed(2, 1000);
					break;
				}
				case 10: {
					// report scan progress, current scanning frequency, and
					// searched program name.
					DvbLog.debug("DVBClient", "TYPE_SCAN_PROGRESS");
					if (scanManager != null) {
						scanManager.onProgress(message.l());
						double freq = message.g().a();
						// The value is divided by 1000 and floored to one decimal: 11470123
						// becomes 11470.123, then "11470.1 MHz".
						String curFreqTxt = (new BigDecimal(freq * 1.0 / 1000.0)
								.setScale(1, BigDecimal.ROUND_FLOOR)
								.doubleValue() + " MHz");
						scanManager.onStatus(curFreqTxt);
						
						// report every new program
						String programName = message.i();
						int serviceType = message.k();
						// Only named services of type 1 or 2 are reported; the HD level is set
						// just for type 1, so type 2 keeps the bean's default.
						if (programName != null
								&& (serviceType == 1 || serviceType == 2)) {
							ProgramBean pb = new ProgramBean();
							pb.setScanning(true);
							pb.setServiceType(serviceType);
							pb.setName(programName);
							int isScrambled = message.j();
							pb.setScrambled(isScrambled == 1);
							if (serviceType == 1) {
								int isHdContent = message.h();
								pb.setHdLevel(isHdContent == 1 ? 1 : 0);
							}

							scanManager.onProgram(pb);
						}
						
					}
					break;
				}
				case 13: {
					// scanning has finished.
					DvbLog.debug("DVBClient", "TYPE_SCAN_END");
					// Clearing both queues also removes any finish step queued by store end, so
					// only the one scheduled below, 3000 ms later, runs.
					mainHandler.removeCallbacksAndMessages(null);
					workHandler.removeCallbacksAndMessages(null);
					tvController.stopScan(true);
					if (scanManager != null) {
						scanManager.onProgress(100);
					}
					mainHandler.sendEmptyMessageDelayed(2, 3000);
					break;
				}				
				}
				onTvMessage(message);
			}

			@Override
			public void onConnected() {
				tvController.setVideoView(videoView, null, false);
				// Drops the listener and queues a stop with flag false on the worker, so any scan
				// left running on connect is halted.
				setScanning(false);
				
				onScanStopped();
			}
		};
		
		initTv();
	}
	
	public Activity getActivity() {
		return activity;
	}
	
	public TvController getTvController() {
		return tvController;
	}
	
	public int getCurrentSource() {
		return tvController.getCurrentSource();
	}
	
	
	public Map<Integer, ProgramStore> getChannels() {
		// A null or empty cache triggers a reload, so an empty database is queried again on every
		// call.
		if (channelMap == null || channelMap.size() <= 0) {
			// load channels from database
			channelMap = ProgramStore.loadAll(activity);
		}
		// Guarantees a non-null result even if loading returns null.
		if (channelMap == null) {
			channelMap = new LinkedHashMap<Integer, ProgramStore>();
		}

		return channelMap;
	}

	/**
	 * Returns null, not an empty list, when no channels are stored; order follows the cache map's
	 * iteration.
	 */
	public List<ProgramBean> getChannelList() {
		List<ProgramBean> programList = null;
		Map<Integer, ProgramStore> channelMap = getChannels();
		if (channelMap != null && channelMap.size() > 0) {
			programList = new ArrayList<ProgramBean>();
			for (Map.Entry<Integer, ProgramStore> mapEntry : channelMap.entrySet()) {
				ProgramStore ps = mapEntry.getValue();
				ProgramBean program = new ProgramBean();
				program.setName(ps.getName());
				program.setDbId(ps.getId()); 
				program.setServiceType(ps.getServiceType());
				// UHD wins over HD: a program flagged both gets level 2, HD only gets 1, neither
				// gets 0.
				program.setHdLevel(ps.isUhd() ? 2 : (ps.isHd() ? 1 :0));
				program.setScrambled(ps.isScrambled());
				programList.add(program);
			}
		}
		return programList;
	}
	
	public List<BaseBean2> getServiceList() {
		List<BaseBean2> serviceList = null;
		ServiceStore[] services = ServiceStore.getAll(activity);
		if (services != null) {
			serviceList = new ArrayList<BaseBean2>();
			for (ServiceStore ss : services) {
				BaseBean2 bean = new BaseBean2(ss.getId(), ss.getName());
				serviceList.add(bean);
			}
		}
		return serviceList;
	}
	
	/**
	 * Returns null when there are no events in the range.
	 */
	public List<EpgBean2> getEpgList(int programId, long startTime, long endTime) {
		List<EpgBean2> epgList = null;
		final ProgramEvent[] events = ProgramStore.getEvents(activity, programId, startTime, endTime);
		if (events != null && events.length > 0) {
			epgList = new ArrayList<EpgBean2>();
			for (ProgramEvent event : events) {
				EpgBean2 bean = new EpgBean2();
				bean.setDbId(event.getId());
				bean.setName(event.getName());
				bean.setStartTime(event.getStartTime());
				bean.setEndTime(event.getEndTime());
				bean.setParentalRate(event.getParentalRate());
				// Trimming removes the joining newline when one of the two descriptions is empty.
				bean.setDescription((event.getDescription() + "\n" + event.getExtendedDescription()).trim());
				epgList.add(bean);
			}
		}
		return epgList;
	}
	
	
	public long getPlaybackTime() {
		return tvController.getPlaybackTime();
	}
	
	public VideoView getVideoView() {
		return tvController.getVideoView(); 
	}
	
	/**
	 * True only when at least one service exists and the first one's satellite params a() is not
	 * 2; later services are not checked.
	 */
	public boolean hasTvChannels() {
		final ServiceStore[] stores = ServiceStore.getAll(activity);
		if(stores != null && stores.length > 0
				&& stores[0].getSatelliteParams().a() != 2
				) {
			return true;
		}
		return false;
		
	}
	
	public void initTv() {
		tvController.init();
	}

	
	/**
	 * Queues are cleared first so no worker or main message touches the controller after release;
	 * quitting the thread ends the worker looper.
	 */
	public void release() {
		workHandler.removeCallbacksAndMessages(null);
		mainHandler.removeCallbacksAndMessages(null);
		
		tvController.release();
		tvController.stopScan(false);
		
		scanManager = null;
		channelMap.clear();
		handlerThread.quit();
	}

	/**
	 * Teardown beyond the controller's own close happens only when the activity is finishing.
	 */
	public void onClose() {
		tvController.onClose();
		
		if(activity.isFinishing()) {
			tvController.setSourceInput(TVConst.SourceInput.SOURCE_ATV);
			
			stopTv();
			
			stopMedia();
			
			release();
		}
		
	}
	
	public void onPause() {
		tvController.onPause();
	}
	
	public void onResume() {
		tvController.onResume();
	}	
	
	public void onStop() {
		tvController.onStop();
		
		tvController.setSourceInput(TVConst.SourceInput.SOURCE_ATV);
		
		stopTv();
		
		stopMedia();	
	}

	public void stopMedia() {
		tvController.stopMedia();
	}

	public void stopTv() {
		tvController.stopTv();
	}

	/**
	 * The service type switches only when the target program's type differs and is 1 or 2; an
	 * unknown id keeps the current type. Nothing plays when the cache is empty.
	 */
	public void playChannel(int dbId) {
		DvbLog.info("DVBClient", "client begin perform play id = " + dbId);
		tvController.setSourceInput(TVConst.SourceInput.SOURCE_DTV);
		Map<Integer, ProgramStore> channelMap = getChannels();
		if (channelMap != null && channelMap.size() > 0) {
			ProgramStore ps = channelMap.get(dbId);
			int oldSrvType = tvController.getServiceType();
			int newSrvType = ps != null ? ps.getServiceType() : oldSrvType;
			if (newSrvType != oldSrvType) {
				if (newSrvType == 1) {
					tvController.switchServiceType(1);
				} else if (newSrvType == 2) {
					tvController.switchServiceType(2);
				}
			}
			tvController.playProgram(dbId);
		}
		DvbLog.info("DVBClient", "client end perform play id = " + dbId);
	}
	
	public void disableVideo() {
		tvController.writeSysFile("/sys/class/video/disable_video", "2");
	}
	
	
	/**
	 * satId must resolve to a stored service, whose satellite params select the channel records to
	 * scan. The video source is set and media stopped before the scan is queued.
	 */
	public void startScan(int satId, ScanListener scanManager) {
		SystemProps.set("sys.via.sdk", "true");
		
		tvController.setSourceInput(TVConst.SourceInput.SOURCE_ATV);
		stopMedia();
		
		this.scanManager = scanManager;
		
		// Clearing stale retries and finish steps keeps an earlier scan's messages from acting on
		// this new scan.
		mainHandler.removeCallbacksAndMessages(null);
		workHandler.removeCallbacksAndMessages(null);
		
		final ServiceStore ss = ServiceStore.getById(activity, satId);		
		final TVSatelliteParams sat = ss.satelliteParams;
		
		TVScanParams sp = TVScanParams.a(0,
				6,
				0, ChannelRecord.listBySatellite(activity, satId, sat));
		sp.a(0x200);
		
		
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = sp;
		// The start runs on the worker after 1000 ms and is retried there until the controller
		// accepts it.
		workHandler.sendMessageDelayed(msg, 1000);
	}
	
	
	/**
	 * Passing false also drops the listener, so no further progress reaches it; either way pending
	 * messages are cleared before the stop is queued.
	 */
	public void setScanning(boolean scanning) {
		if(!scanning) {
			scanManager = null;
		}		
		
		mainHandler.removeCallbacksAndMessages(null);
		workHandler.removeCallbacksAndMessages(null);
		
	
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = scanning ? 1 : 0;
		workHandler.sendMessage(msg);
		
	}
	
	/**
	 * When dbId names a cached program, its channel params are set to 3 when unlock is true or 2
	 * otherwise, then locked; otherwise the first record of the first service is locked unchanged.
	 */
	public void lockFrequency(boolean unlock, int dbId) {
		ServiceStore.setLocked(activity, unlock);
		if (dbId > 0) {
			Map<Integer, ProgramStore> channelMap = getChannels();
			if (channelMap != null && channelMap.size() > 0) {
				ProgramStore ps = channelMap.get(dbId);
				if (ps != null) {
					final TVChannelParams frequency = ps.getChannel().getParams();
					Log.e("DVBClient", "lock freq " + frequency);

					frequency.k.n(unlock ? 3 : 2);
					frequency.k.a(unlock ? 3 : 2);
					
					tvController.lockFrequency(frequency);
					return;
				}
			}
		}
		// no matching program: fall back to the first service
		ServiceStore[] serviceStores = ServiceStore.getAll(activity);
		if (serviceStores != null && serviceStores.length > 0) {
			final ServiceStore serviceStore = serviceStores[0];
			
			final List<?> records = ChannelRecord.listBySatellite(activity,
					serviceStore.getId(), serviceStore.getSatelliteParams());
			if (records != null && !records.isEmpty()) {
				final TVChannelParams frequency = (TVChannelParams) records.get(0);
				Log.e("DVBClient", "lock freq " + frequency);
							
				tvController.lockFrequency(frequency);
			}
		}
	}
	
	public abstract void onTvMessage(TVMessage message);

	public abstract void onTvReady();
	
	public abstract void onScanStopped();

}
