# Stand-in for the Python environment's tkinter outside its graphics screen: the app's environment
# has Tk only there, so a Tk or turtle program run elsewhere (the terminal, the editor's graphics
# detection) fails at tkinter's _tkinter import line, whether or not this machine's python3 has Tk.
import sys
sys.modules['_tkinter'] = None
import _tkinter # If this fails your Python may not be configured for Tk
