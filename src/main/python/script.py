# The app's Python module `script` (run by Jython through the Chaquopy stand-in, so Python 2.7).
# It reads a tracker memory file in the face engine stand-in's plain text format (see stubs/com/luxand/FSDK.java):
#   TRACKER 1
#   FACE <id> <64 comma-separated numbers> <name>    (one line per named face; the name is the rest of the line)


def _faces(path):
    faces = []
    with open(path) as f:
        for line in f:
            parts = line.rstrip('\r\n').split(' ', 3)
            if len(parts) == 4 and parts[0] == 'FACE':
                faces.append((int(parts[1]), parts[3]))
    return faces


def listing(path):
    """Every name stored in the file, once per face (a name enrolled twice comes twice)."""
    return [name for (face_id, name) in _faces(path)]


def main(path, uuid):
    """The IDs of the faces stored under the name uuid."""
    return [face_id for (face_id, name) in _faces(path) if name == uuid]
