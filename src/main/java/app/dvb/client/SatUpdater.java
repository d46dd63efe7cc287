package app.dvb.client;

/**
 * Satellite update of the client that init was last called with. A finished scan restarts it.
 */
public class SatUpdater {

	public static SatUpdater instance;

	public ClientListener listener;
	/** How often the update has been restarted. */
	public int restarts;

	public SatUpdater(ClientListener listener) {
		this.listener = listener;
	}

	public static void init(ClientListener listener) {
		instance = new SatUpdater(listener);
	}

	public static SatUpdater getInstance() {
		return instance;
	}

	public void restart() {
		restarts++;
	}
}
