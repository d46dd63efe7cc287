// Stand-in for the content servers (CMS: columns, channel lists, search, tags, sub-devices; EPG), a part of StandInServer (see its header).
package standin;

public class Content {

    void install(StandInServer server) {
    }
}
