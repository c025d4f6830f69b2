package app.installations;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsException;
import com.google.firebase.installations.internal.FidListener;
import com.google.firebase.installations.local.PersistedInstallationEntry;

import java.io.IOException;
import java.util.Objects;

import lock.ProcessFileLock;

/**
 * - kind为0：直接调用a(forceRefresh)
 * - 其他：
 *   - 在文件锁下读取本地安装记录
 *   - 记录出错或未注册时调用g，需要刷新时调用b，否则直接返回
 *   - 在文件锁下写回新记录
 *   - fid变化时通知所有监听器
 *   - 已注册时缓存fid
 *   - 报告结果或错误
 */
public final class InstallationsTask  implements Runnable {
    
    public final FirebaseInstallations installations;
    public final boolean forceRefresh;
    public final int kind;
    
    public InstallationsTask(FirebaseInstallations installations, boolean forceRefresh, int kind) {
        this.kind = kind;
        this.installations = installations;
        this.forceRefresh = forceRefresh;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                FirebaseInstallations firebaseInstallations = this.installations;
                boolean refresh = this.forceRefresh;
                final Object lockObject = FirebaseInstallations.m;
                firebaseInstallations.a(refresh);
                return;
            }
            default: {
                FirebaseInstallations firebaseInstallations = this.installations;
                boolean refresh = this.forceRefresh;
                final Object lockObject = FirebaseInstallations.m;
                
                Objects.requireNonNull(firebaseInstallations);
                PersistedInstallationEntry entry;
                // The read holds both the monitor m and the process file lock, so it does not
                // interleave with writes made under the same locks. If acquire returns null, the
                // monitor alone guards it.
                synchronized (lockObject) {
                    final ProcessFileLock fileLock = ProcessFileLock.acquire(firebaseInstallations.a_4.getApplicationContext(), "generatefid.lock");
                    try {
                        entry = firebaseInstallations.c.readPersistedInstallationEntryValue();
                    } finally {
                        if (fileLock != null) {
                            fileLock.release();
                        }
                    }
                }
                // Only the read and the write hold the locks; the update step between them runs
                // with neither held.
                PersistedInstallationEntry updatedEntry;
                try {
                    // A healthy entry is updated only when refresh is forced or its auth token has
                    // expired. Otherwise the task ends without writing, notifying or reporting
                    // anything.
                    if (!entry.isErrored() && !entry.isUnregistered()) {
                        if (refresh || firebaseInstallations.d.isAuthTokenExpired(entry)) {
                            updatedEntry = firebaseInstallations.b(entry);
                        }
                        else{
                            return;
                        }
                    }
                    
                    else{
                        updatedEntry = firebaseInstallations.g(entry);
                    }
                    
                } catch (FirebaseInstallationsException exception) {
                    
                    // When b or g throws, the exception goes to h and nothing is written back.
                    firebaseInstallations.h(exception);
                    return;
                    
                }
                
                // The write uses the same monitor and file lock as the read.
                synchronized (lockObject) {
                    final ProcessFileLock fileLock = ProcessFileLock.acquire(firebaseInstallations.a_4.getApplicationContext(), "generatefid.lock");
                    try {
                        firebaseInstallations.c.insertOrUpdatePersistedInstallationEntry(updatedEntry);
                    } finally {
                        if (fileLock != null) {
                            fileLock.release();
                        }
                    }
                }
                // Listeners are called only when the id changed, and each gets the new id. With no
                // listeners the comparison is skipped.
                synchronized (firebaseInstallations) {
                    if (firebaseInstallations.k.size() != 0) {
                        if (!entry.getFirebaseInstallationId().equals(updatedEntry.getFirebaseInstallationId())) {
                            for (final FidListener fidListener : firebaseInstallations.k) {
                                fidListener.onFidChanged(updatedEntry.getFirebaseInstallationId());
                            }
                        }
                    }
                }
                
                final Exception error;
                // A registered entry's id is cached in j before any result is reported.
                if (updatedEntry.isRegistered()) {
                    final String firebaseInstallationId = updatedEntry.getFirebaseInstallationId();
                    synchronized (firebaseInstallations) {
                        firebaseInstallations.j = firebaseInstallationId;
                    }
                }
                // An errored entry is reported as BAD_CONFIG and a not-generated one as an
                // IOException. Any other entry goes to i with no error.
                if (updatedEntry.isErrored()) {
                    error = new FirebaseInstallationsException(FirebaseInstallationsException.Status.BAD_CONFIG);
                } else {
                    if (!updatedEntry.isNotGenerated()) {
                        firebaseInstallations.i(updatedEntry);
                        return;
                    }
                    error = new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request.");
                }
                firebaseInstallations.h(error);
            }
        }
    }
}
