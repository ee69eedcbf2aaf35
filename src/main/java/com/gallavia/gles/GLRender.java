/*
 * Runs an OpenGL ES 2 EGL context on one worker thread, either its own Thread or one borrowed from
 * a static pool of eight, and executes queued Command objects there. Callers enqueue work with
 * add; the loop in run drains the whole queue as one batch and swaps buffers when any command
 * returned true. setSurface hands the thread a pending step that switches drawing between a window
 * surface and a 64 by 64 pbuffer. stop queues a command that ends the loop, after which the same
 * thread destroys the EGL objects.
 */
package com.gallavia.gles;

import android.graphics.SurfaceTexture;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GLRender implements Runnable {

    private final static String LOG_TAG = "GLRender";

    /**
     * Runs on the render thread with the context current. Returning true requests eglSwapBuffers
     * after the batch it ran in.
     */
    public interface Command {
        public boolean run();
    }

    private boolean running = true;
    private boolean useThreadPool = false;
    private Thread thread = null;
    private SurfaceTexture surfaceTexture;

    List<Command> runnables = new ArrayList<Command>();

    private EGL10 egl;
    private EGLContext eglContext;
    private EGLDisplay eglDisplay;
    private EGLSurface eglOfflineSurface;
    private EGLSurface eglSurface;
    /**
     * Holds at most one pending surface change. run takes it and clears it under the lock, so a
     * newer setSurface call made before it runs replaces the older one.
     */
    private Runnable eglSetup;

    public GLRender(boolean useThreadPool) {
        this.useThreadPool = useThreadPool;
    }

    public void start() {
        if (useThreadPool) {
            running = true;
            threadPool.attach(GLRender.this);
        } else {
            thread = new Thread(this);
            running = true;
            thread.start();
        }
    }

    @Override
    public void run() {
        onEGLCreate();

        List<Command> backupRunnables = new ArrayList<Command>();
        while (running) {
            backupRunnables.clear();
            Runnable setup;
            // The setup step is taken under the lock but run outside it, so callers of add and
            // setSurface are not blocked during surface work.
            synchronized (this) {
                setup = eglSetup;
                eglSetup = null;
            }
            if (setup != null) {
                setup.run();
            }
            boolean apply = false;
            synchronized (this) {
                // With nothing queued, the thread waits at most 100 ms and loops back, which also
                // picks up a pending setup step.
                if (runnables.isEmpty()) {
                    try {
                        wait(100);
                    } catch (Exception e) {
                    }
                    continue;
                }
                if (!running)
                    break;
                // Copying and then clearing the queue lets the lock go before any command runs, so
                // commands added meanwhile wait for the next batch.
                backupRunnables.addAll(runnables);
                runnables.clear();
            }
            for (Command runnable : backupRunnables) {
                // The stop command sets running to false, so any commands after it in the same
                // batch are skipped.
                if (!running)
                    break;
                if (runnable != null && runnable.run())
                    apply = true;
            }
            if (apply) {
                egl.eglSwapBuffers(eglDisplay, eglSurface);
            }
        }

        onEGLDestroy();
    }


    /**
     * Commands offered after the loop has stopped are dropped. The loop waits only while the queue
     * is empty, so notify is sent only when the queue goes from empty to non-empty.
     */
    public synchronized void add(Command runnable) {
        if (!running)
            return;
        if (runnables.isEmpty())
            notify();
        runnables.add(runnable);
    }

    /**
     * Teardown runs on the render thread after the commands queued ahead of this one. With a
     * dedicated thread the caller blocks until teardown finishes; with the pool it returns at
     * once.
     */
    public void stop() {
        add(new Command() {
            @Override
            public boolean run() {
                running = false;
                return false;
            }
        });
        if (!useThreadPool) {
            try {
                thread.join();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Drops every queued command, including a stop command the loop has not yet taken.
     */
    public synchronized void clear() {
        runnables.clear();
    }

    private final static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 0x0004;

    /**
     * The steps run in order: display, config, an ES 2 context, then a 64 by 64 pbuffer that is
     * also kept as the offline surface, then make current. A missing config, a failed pbuffer or a
     * failed make-current throws on the render thread.
     */
    public void onEGLCreate() {
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        egl.eglInitialize(eglDisplay, version);
        EGLConfig eglConfig = chooseEglConfig();
        if (eglConfig == null) {
            throw new RuntimeException("GL Error: eglConfig == null");
        }

        eglContext = createContext(egl, eglDisplay, eglConfig);

        eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, new int[]{
                EGL10.EGL_WIDTH, 64,
                EGL10.EGL_HEIGHT, 64,
                EGL10.EGL_NONE});
        eglOfflineSurface = eglSurface;

        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException("GL Error: " + android.opengl.GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("GL Make current error: " + android.opengl.GLUtils.getEGLErrorString(egl.eglGetError()));
        }
        Log.d(LOG_TAG, "EGL Created.");
    }

    /**
     * Unbinds first. The pbuffer is destroyed separately only while a window surface is in use, so
     * no surface is destroyed twice.
     */
    public void onEGLDestroy() {
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        if (eglOfflineSurface != eglSurface)
            egl.eglDestroySurface(eglDisplay, eglOfflineSurface);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        egl.eglDestroyContext(eglDisplay, eglContext);
        egl.eglTerminate(eglDisplay);
        Log.d(LOG_TAG, "EGL Destroyed.");
    }

    private EGLContext createContext(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        return egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
    }

    /**
     * Asks EGL for at most one matching config. An EGL failure throws, while no match returns
     * null, which onEGLCreate turns into an exception.
     */
    private EGLConfig chooseEglConfig() {
        int[] configsCount = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        int[] configSpec = getConfig();
        if (!egl.eglChooseConfig(eglDisplay, configSpec, configs, 1, configsCount)) {
            throw new IllegalArgumentException("Failed to choose config: " + android.opengl.GLUtils.getEGLErrorString(egl.eglGetError()));
        } else if (configsCount[0] > 0) {
            return configs[0];
        }
        return null;
    }

    private int[] getConfig() {
        return new int[]{
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_NONE};
    }

    static ThreadPool threadPool = new ThreadPool(8);

    private static class ThreadPool {
        AttachedThread[] threads = null;

        ThreadPool(int count) {
            threads = new AttachedThread[count];
            for (int i = 0; i < threads.length; ++i) {
                threads[i] = new AttachedThread();
                threads[i].setName("GLRender-" + i);
                threads[i].start();
            }
        }

        /**
         * The isBusy check is unsynchronized; setRunnable repeats it under the thread's lock, so
         * two callers cannot claim the same thread.
         */
        void attach(Runnable r) {
            boolean found = false;
            for (int i = 0; i < threads.length; ++i) {
                if (!threads[i].isBusy() && threads[i].setRunnable(r)) {
                    found = true;
                    break;
                }
            }
            if (!found)
                throw new RuntimeException("GLRender ThreadPool full");
        }
    }

    private static class AttachedThread extends Thread {
        Runnable runnable = null;
        boolean busy = false;

        synchronized boolean setRunnable(Runnable r) {
            if (busy)
                return false;
            boolean needNotify = runnable == null;
            runnable = r;
            busy = r != null;
            if (needNotify)
                notify();
            return true;
        }

        boolean isBusy() {
            return busy;
        }

        /**
         * Waits in 5 second slices until a runnable is assigned, then runs it outside the lock and
         * marks the thread idle again. The loop never ends.
         */
        @Override
        public void run() {
            while (true) {
                Runnable r = null;
                synchronized (this) {
                    while (runnable == null) {
                        try {
                            wait(5000);
                        } catch (Exception e) {
                        }
                    }
                    r = runnable;
                }
                r.run();
                synchronized (this) {
                    runnable = null;
                    busy = false;
                }
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Only the latest call takes effect. setSurface(a) creates a window surface for a, and a
     * repeated call with a does nothing. setSurface(null), or a failed window surface creation,
     * falls back to the pbuffer.
     */
    public synchronized void setSurface(final SurfaceTexture surface) {
        eglSetup = new Runnable() {
            @Override
            public void run() {
                EGLConfig eglConfig = chooseEglConfig();
                if (surface != null) {
                    if (surface == surfaceTexture) {
                        return;
                    }
                    surfaceTexture = surface;
                    if (eglOfflineSurface != eglSurface)
                        egl.eglDestroySurface(eglDisplay, eglSurface);
                    eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surface, null);
                }
                if (surface == null || eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
                    if (surface == null) {
                        surfaceTexture = null;
                        if (eglSurface != eglOfflineSurface)
                            egl.eglDestroySurface(eglDisplay, eglSurface);
                    }
                    if (eglSurface != eglOfflineSurface)
                        eglSurface = eglOfflineSurface;
                }
                if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                    throw new RuntimeException("GL Make current error: " + android.opengl.GLUtils.getEGLErrorString(egl.eglGetError()));
                }
                Log.d(LOG_TAG, "EGL Surface Changed.");
            }
        };
        // Wakes a loop that is waiting on an empty queue, so the setup step runs without waiting
        // out the 100 ms timeout.
        if (runnables.isEmpty())
            notify();
    }
}
