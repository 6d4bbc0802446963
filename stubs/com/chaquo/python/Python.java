// Stand-in for Chaquopy's Python (only its Java API jar is served, and it starts only on a device): runs the
// app's Python modules through Jython. A module `name` is the class path resource `name.py` (the build puts
// src/main/python on the class path).
package com.chaquo.python;

import com.chaquo.python.android.AndroidPlatform;

import org.python.core.CompileMode;
import org.python.core.CompilerFlags;
import org.python.core.Py;
import org.python.core.imp;
import org.python.util.PythonInterpreter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Python {
    private static Python instance;

    public static synchronized boolean isStarted() {
        return instance != null;
    }

    public static synchronized void start(AndroidPlatform platform) {
        if (instance != null) throw new IllegalStateException("Python already started");
        Properties properties = new Properties();
        properties.setProperty("python.import.site", "false"); // the app's modules need no site packages
        properties.setProperty("python.cachedir.skip", "true");
        PythonInterpreter.initialize(System.getProperties(), properties, new String[0]);
        instance = new Python();
    }

    public static synchronized Python getInstance() {
        if (instance == null) throw new IllegalStateException("Python is not started");
        return instance;
    }

    /** The module, loaded from its .py resource the first time and kept in sys.modules. */
    public synchronized PyObject getModule(String name) {
        org.python.core.PyObject module = Py.getSystemState().modules.__finditem__(name);
        if (module == null) {
            try (InputStream source = Python.class.getClassLoader().getResourceAsStream(name + ".py")) {
                if (source == null) throw Py.ImportError("No module named " + name);
                module = imp.createFromCode(name, Py.compile_flags(source, name + ".py", CompileMode.exec, new CompilerFlags()),
                        name + ".py");
            } catch (IOException e) {
                throw Py.IOError(e);
            }
        }
        return PyObject.wrap(module);
    }
}
