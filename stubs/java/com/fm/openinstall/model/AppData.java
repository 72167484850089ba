// Stand-in for OpenInstall (com.fm.openinstall.model): install/wake-up attribution data.
package com.fm.openinstall.model;

import java.io.Serializable;

public class AppData implements Serializable {
}
