# Stand-in for the Python environment's language server (usr/py_lsp/main.py): hands on
# to this machine's pylsp (Debian's python3-pylsp), which speaks the protocol on stdin/stdout.
import os
import sys

os.execvp("pylsp", ["pylsp"] + sys.argv[1:])
