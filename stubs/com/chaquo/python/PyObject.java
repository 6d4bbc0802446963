// Stand-in for Chaquopy's PyObject (only its Java API jar is served, and it starts only on a device): a Java
// view of a Jython object, with the members this app and the committed ContainerUtils call. Python None is null.
package com.chaquo.python;

import org.python.core.Py;

import java.util.ArrayList;
import java.util.List;

public class PyObject {
    final org.python.core.PyObject object;

    PyObject(org.python.core.PyObject object) {
        this.object = object;
    }

    static PyObject wrap(org.python.core.PyObject object) {
        return object == null || object == Py.None ? null : new PyObject(object);
    }

    /** The attribute, or null when it is missing. */
    public PyObject get(String name) {
        return wrap(object.__findattr__(name));
    }

    public PyObject type() {
        return wrap(object.getType());
    }

    /** Calls this object with Java arguments (PyObjects are passed as themselves). */
    public PyObject call(Object... args) {
        org.python.core.PyObject[] pyArgs = new org.python.core.PyObject[args.length];
        for (int i = 0; i < args.length; i++)
            pyArgs[i] = args[i] instanceof PyObject ? ((PyObject) args[i]).object : Py.java2py(args[i]);
        return wrap(object.__call__(pyArgs));
    }

    public PyObject callAttr(String name, Object... args) {
        return ContainerUtils.callAttr(this, name, args);
    }

    public List<PyObject> asList() {
        List<PyObject> list = new ArrayList<>();
        for (org.python.core.PyObject item : object.asIterable()) list.add(wrap(item));
        return list;
    }

    public int toInt() {
        return object.asInt();
    }

    @Override
    public String toString() {
        return object.__str__().toString();
    }
}
