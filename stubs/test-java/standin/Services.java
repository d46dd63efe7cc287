// Stand-in for the service servers (upgrade, feedback and log upload, barrage, app info), a part of StandInServer (see its header).
package standin;

public class Services {

    void install(StandInServer server) {
    }
}
