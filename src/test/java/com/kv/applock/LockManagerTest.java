/*
 * Checks the LockManager singleton: single and bulk adds, deletes, isLocked and containsLock
 * agreeing, the empty package never locked, locks kept across a fresh init, and clearLocks
 * emptying both the lookups and the stored list.
 */
package com.kv.applock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kv.applock.db.LockManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockManagerTest {

    @Test
    public void locksAreAddedDeletedKeptAndCleared() {
        LockManager locks = LockManager.getInstance();
        locks.addLock("com.example.music");
        locks.addLocks(Arrays.asList("com.example.video", "com.example.news"));
        locks.deleteLock("com.example.video");
        assertTrue(locks.isLocked("com.example.music"));
        assertTrue(locks.containsLock("com.example.news"));
        assertFalse(locks.isLocked("com.example.video"));
        assertFalse(locks.containsLock("com.example.video"));
        assertFalse(locks.isLocked(""));

        // Reinitialising from the application must keep the locks added above, including the
        // deletion of video.
        LockManager.init(RuntimeEnvironment.getApplication());
        locks = LockManager.getInstance();
        assertTrue(locks.isLocked("com.example.music"));
        assertTrue(locks.isLocked("com.example.news"));
        assertFalse(locks.isLocked("com.example.video"));

        locks.clearLocks();
        assertFalse(locks.isLocked("com.example.music"));
        // loadLockList must be empty too, not just the isLocked answers.
        assertTrue(locks.loadLockList().isEmpty());
    }
}
