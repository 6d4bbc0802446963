/*
 * Looks up a named attribute on a Python object and calls it with the given arguments, throwing
 * UnsupportedOperationException that names the object's type when the attribute is absent.
 */
package com.chaquo.python;

class ContainerUtils {
    public static PyObject callAttr(PyObject self, String name, Object... args) {
        return getAttr(self, name).call(args);
    }

    public static PyObject getAttr(PyObject self, String name) {
        PyObject result = self.get(name);
        if (result == null) {
            throw new UnsupportedOperationException(String.format("'%s' object has no attribute '%s'",
                self.type().get("__name__"), name));
        }
        return result;
    }
}
