/*
 * Bundles the package name, app version and patch version of a patch request, all three kept as
 * strings and fixed at construction.
 */
package common.hotfix.patch.model;

/**
 * The application and patch versions that FixPatchServer reports when it asks for a patch.
 */
public class PatchInfo {
    public String appPackageName;
    public String appVersionCode;
    public String patchVersion;

    public PatchInfo(String appPackageName, String appVersionCode, String patchVersion) {
        this.appPackageName = appPackageName;
        this.appVersionCode = appVersionCode;
        this.patchVersion = patchVersion;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getPatchVersion() {
        return patchVersion;
    }
}
